/*
 * Shows a porting error page. onEnter keeps the parameter only when it is a ClientError, and
 * update shows its message or a generic caption. Next is hidden and disabled, so Back, which
 * returns to the previous state, is the way off the page.
 */
package com.brametor.android.core.ui.porting;

import android.view.View;
import android.widget.TextView;

import com.brametor.client.core.model.ClientError;

import org.apache.commons.lang3.StringUtils;

import sa.ixsabex.app2.R;

public class PortErrorFragment extends PortingBaseFragment {

    private TextView txtCaption;

    private ClientError error;

    public PortErrorFragment(PortingFragmentCallback callback) {
        super(callback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.text_only_fragment;
    }

    @Override
    protected void findAllViewsById() {
        txtCaption = (TextView) findViewById(R.id.txtCaption);
    }

    @Override
    public void onPrevious() {
        backToPreviousState();
    }

    @Override
    public void onLeave() {
    }

    @Override
    public void onEnter(Object param) {
        super.onEnter(param);
        // A null or non-ClientError parameter clears error, so a message from an earlier entry is
        // not shown again.
        if (param != null && (param instanceof ClientError)) {
            error = (ClientError) param;
        } else {
            error = null;
        }
    }

    @Override
    public void update() {
        // INVISIBLE keeps the button's layout space, unlike GONE.
        nextButton.setVisibility(View.INVISIBLE);
        nextButton.setEnabled(false);
        setPageTitle(R.string.portnumber_error_page_title);
        // A missing or blank message falls back to the generic caption.
        if (error != null && StringUtils.isNotBlank(error.getMessage())) {
            txtCaption.setText(error.getMessage());
        } else {
            txtCaption.setText(R.string.portnumber_error_caption);
        }
    }

    @Override
    public void onNext() {
        // No-OP
    }

    public View getContentView() {
        return null;
    }
}
