/*
 * Mutable holder for a deeplinked product and the state of a walk through its categories: the
 * category at the current level, the current and next level numbers, a parent category string and
 * a final category URI. It has no logic of its own, so callers set each field and read it back
 * unchanged.
 */
package com.brametor.client.core.util;

import com.brametor.client.core.op.model.ClientCategory;
import com.brametor.client.core.op.model.ClientProduct;

/**
 * Encapsulates the dependent variables of a deeplinked product
 */
public class DeeplinkProduct {
    private ClientProduct deeplinkProduct;
    private ClientCategory currentLevelCategory;
    private String finalCategoryUri;
    /**
     * Both levels are primitive ints that read 0 until set; nextLevel is never derived from
     * currentLevel, so each must be set separately.
     */
    private int currentLevel;
    private int nextLevel;
    /**
     * Kept as a plain string, unlike currentLevelCategory, which holds the category object.
     */
    private String parentCategory;

    public void setDeeplinkProduct(ClientProduct deeplinkProduct) {
        this.deeplinkProduct = deeplinkProduct;
    }

    public void setCurrentLevelCategory(ClientCategory currentLevelCategory) {
        this.currentLevelCategory = currentLevelCategory;
    }

    public void setFinalCategoryUri(String finalCategoryUri) {
        this.finalCategoryUri = finalCategoryUri;
    }

    public void setCurrentLevel(int level) {
        currentLevel = level;
    }

    public void setNextLevel(int nextLevel) { this.nextLevel = nextLevel; }

    public ClientProduct getDeeplinkProduct() {
        return deeplinkProduct;
    }

    public ClientCategory getCurrentLevelCategory() { return currentLevelCategory; }

    public String getFinalCategoryUri() {
        return finalCategoryUri;
    }

    public int getCurrentLevel() { return currentLevel; }

    public int getNextLevel() { return nextLevel; }

    public String getParentCategory() {
        return parentCategory;
    }

    public void setParentCategory(String parentCategory) {
        this.parentCategory = parentCategory;
    }
}
