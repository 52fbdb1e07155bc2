/*
 * Holds conversations in memory as an insertion-ordered set. add and addAll re-sort the set into
 * descending natural order, and callers read it as copies or as pages of up to ten items. A
 * separate enabled flag is only stored and reported; no method here reads it.
 */
package com.jaltatix.messaging.core.facade;

import com.jaltatix.messaging.core.model.ConversationDto;
import com.jaltatix.messaging.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

class ConversationCache {

    private AtomicBoolean enabled = new AtomicBoolean(true);

    private Set<ConversationDto> conversations = new LinkedHashSet<>();

    static ConversationCache create() {
        return new ConversationCache();
    }

    // Returns at most the 10 entries that end at position `page`.
    List<ConversationDto> getPage(int page) {
        if (conversations == null || conversations.isEmpty()) {
            return new ArrayList<>();
        } else if (conversations.size() >= page) {
            // Copied into a list so subList can be used. The returned view belongs to this copy,
            // not to the set.
            List<ConversationDto> all = new LinkedList<>(conversations);
            // Example: with 25 items and page 20, from is 10 and to is 20, giving indices 10 to
            // 19. With page 5, from is 0, giving indices 0 to 4. page must not be negative, or
            // subList throws.
            int from = Math.max(page - 10, 0);
            int to = page;
            return all.subList(from, to);
        } else {
            // A page past the end returns every item rather than the last ten: 8 items with page
            // 12 gives all 8.
            return new ArrayList<>(conversations);
        }
    }

    void clear() {
        conversations.clear();
    }

    /**
     * Re-sorts every entry after each insertion. The TreeSet requires ConversationDto to be
     * Comparable, and it keeps only one of any entries that compare as equal.
     */
    void add(ConversationDto dto) {
        conversations.add(dto);
        Set<ConversationDto> sorted = new TreeSet<>(Collections.reverseOrder());
        sorted.addAll(conversations);
        conversations.clear();
        // Refilling the LinkedHashSet from the TreeSet fixes the sorted order that getPage and
        // getAll rely on.
        conversations.addAll(sorted);
    }

    void addAll(List<ConversationDto> conversations) {
        // Null or empty input returns early and skips the re-sort.
        if (conversations == null || conversations.isEmpty()) return;
        this.conversations.addAll(conversations);
        Set<ConversationDto> sorted = new TreeSet<>(Collections.reverseOrder());
        sorted.addAll(this.conversations);
        this.conversations.clear();
        this.conversations.addAll(sorted);
    }

    void setEnabled(boolean enabled) {
        this.enabled.set(enabled);
    }

    void remove(ConversationDto conversation) {
        // Works on a list copy, drops every entry whose id matches the argument's id, then refills
        // the set in the same order.
        List<ConversationDto> elements = new ArrayList<>(conversations);
        Iterator<ConversationDto> iterator = elements.iterator();
        while (iterator.hasNext()) {
            ConversationDto element = iterator.next();
            if (StringUtils.isEqual(element.getId(), conversation.getId())) {
                iterator.remove();
            }
        }
        conversations.clear();
        conversations.addAll(elements);
    }

    List<ConversationDto> getAll() {
        return new ArrayList<>(conversations);
    }

    boolean isEnabled() {
        return enabled.get();
    }
}
