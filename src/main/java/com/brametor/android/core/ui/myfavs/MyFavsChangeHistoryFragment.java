package com.brametor.android.core.ui.myfavs;

import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientPreferredDestinationChange;
import com.brametor.client.core.model.ClientPreferredDestinationChangeHistory;
import com.brametor.client.core.providers.MyFavsProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Shows the history of favorite-number changes, fetched from the my favs provider.
 */
public class MyFavsChangeHistoryFragment extends FixedFragment {

    // -------------------------------------------------------------------------
    // Static
    // -------------------------------------------------------------------------
    private static final Logger LOG = LoggerFactory.getLogger(MyFavsChangeHistoryFragment.class);

    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------

    private List<ClientPreferredDestinationChange> changes;

    private ListView listView;
    private View progressLoading;
    private TextView emptyTextView;
    private MyFavsProvider myFavsProvider;

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    public static MyFavsChangeHistoryFragment newInstance() {
        return new MyFavsChangeHistoryFragment();
    }

    // -------------------------------------------------------------------------
    // Lifecycle Methods
    // -------------------------------------------------------------------------

    /**
     * The Android Lifecycle method
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.debug("onCreate");

        // Get the my favs provider
        this.myFavsProvider = ContextSingleton.getContext().getMyFavsProvider();
    }

    // -------------------------------------------------------------------------

    @Override
    public void onResume() {
        // update() runs on every resume, so returning to this screen always fetches the history
        // again.
        super.onResume();
        LOG.debug("onResume");

        // Update the UI
        update();
    }

    // -------------------------------------------------------------------------

    /**
     * The Android Lifecycle method
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LOG.debug("onCreateView");

        View view = inflater.inflate(R.layout.my_favs_change_history, container, false);

        this.listView = (ListView) view.findViewById(R.id.listview);
        this.progressLoading = view.findViewById(R.id.progress_loading_favs_change_history);
        this.emptyTextView = (TextView) view.findViewById(R.id.empty_change_history);

        // The adapter is backed by this list instance. A successful load later points the field at
        // a new list.
        this.changes = new ArrayList<>();
        MyFavsChangeHistoryListAdapter listAdapter  = new MyFavsChangeHistoryListAdapter(view.getContext(),
                this.changes);

        this.listView.setAdapter(listAdapter);

        return view;
    }

    // -------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------

    /**
     * Update the UI, display the real data, now that it has been retrieved.
     */
    private void updateUI() {
        MyFavsChangeHistoryListAdapter adapter = (MyFavsChangeHistoryListAdapter) this.listView
                .getAdapter();
        // By this point changes has been replaced by the new list from the server. Clearing
        // therefore empties only the adapter's own backing list. If both were the same list,
        // addAll would find nothing left to add.
        adapter.clear();
        adapter.addAll(this.changes);

        // If there are no changes, display the empty view
        if (this.changes == null || (this.changes != null && this.changes.size() <= 0)) {
            setEmptyListview();
        }
    }

    // -------------------------------------------------------------------------

    /**
     *  Update all of the UI from the current state.
     */
    private void update() {
        LOG.debug("update");

        // Reset the state of the UI that might be displayed
        getActivity().setProgressBarIndeterminateVisibility(true);
        // The progress indicators are shown before the request and hidden again on both success
        // and failure.
        updateProgressBar(View.VISIBLE);

        this.myFavsProvider.getPreferredDestinationsChangeHistory(new ProviderCallbackHandlerUI<ClientPreferredDestinationChangeHistory>(
                this) {

            @Override
            public void onSuccessUI(ClientPreferredDestinationChangeHistory clientPreferredDestinationChangeHistory) {
                // Get the change history, newest first
                changes = new ArrayList<>(clientPreferredDestinationChangeHistory.getPreferredDestinationChangesList());
                // The comment above assumes the list arrives oldest first; reversing [A, B, C]
                // gives [C, B, A].
                Collections.reverse(changes);

                // Populate the screen Views with new data, created above
                updateUI();

                getActivity().setProgressBarIndeterminateVisibility(false);
                updateProgressBar(View.GONE);
            }

            @Override
            public void onFailureUI(ClientError clientError) {
                // Now let the user know that there was no network connection
                getActivity().setProgressBarIndeterminateVisibility(false);
                updateProgressBar(View.GONE);

                // The ListView shows the empty text only while the adapter has no rows, so a list
                // loaded earlier stays visible after a failure.
                setEmptyListview();

                // Display the dialog log showing the information about the
                // error
                DialogUtilities.showErrorDialog(getActivity(),
                        R.string.my_favs_error_network);
            }
        });
    }

    // -------------------------------------------------------------------------

    /**
     * Control whether progress bars are visible.
     *
     * @param visibility
     *            The visibility state value. (i.e. View.GONE, View.VISIBLE,
     *            View.INVISIBLE
     */
    private void updateProgressBar(int visibility) {
        // This is null until onCreateView has run.
        if (this.progressLoading != null) {
            this.progressLoading.setVisibility(visibility);
        }
    }

    // -------------------------------------------------------------------------

    // Show the empty text view so the user can see why the list is empty
    private void setEmptyListview() {
        // Only acts once the view exists.
        if (this.emptyTextView != null) {
            this.emptyTextView.setVisibility(View.VISIBLE);
            // After this call the ListView shows the text whenever its adapter is empty.
            this.listView.setEmptyView(this.emptyTextView);
        }
    }
}
