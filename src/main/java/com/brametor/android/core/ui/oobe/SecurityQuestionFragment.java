/*
 * Collects a security question choice and an answer during account setup, writes them onto the
 * customer held in the shared OOBE cookie, and then moves to the EULA state after a backend call.
 * onCreate must run first: it reads the cookie and customer and builds the helper that owns the
 * question spinner, adapter and answer field, and onCreateView hands layout to that helper. onNext
 * checks the answer and shows the progress spinner. It then either creates an order or updates the
 * customer, depending on whether the cookie already holds an order. Both success paths copy the
 * customer's address onto the order's customer and end in moveToNextState. Both failure paths hide
 * the spinner and show an error dialog.
 */
package com.brametor.android.core.ui.oobe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.Order;
import com.brametor.android.api.ParcelableSecurityQuestion;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.account.SecurityQuestionAnswerHelper;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;

import sa.ixsabex.app2.R;

/**
 * Support screens for set up security question and answer
 */
public class SecurityQuestionFragment extends ItsOnOOBEFragment {
    /**
     * Customer returned by the cookie in onCreate; onNext writes the answer, question id and
     * device number onto it before it is sent to the backend.
     */
    private Customer customerInfo;
    private SecurityQuestionAnswerHelper securityQuestionAnswerHelper;
    private OOBECookie oobeCookie;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oobeCookie = oobeFragmentHandler.getCookie();
        customerInfo = oobeCookie.getCustomer();
        // The helper reaches the cookie, next button and page title only through this callback,
        // which forwards to the fragment's handler, so these calls work only while
        // oobeFragmentHandler is set.
        securityQuestionAnswerHelper = new SecurityQuestionAnswerHelper(getActivity(),
                new SecurityQuestionAnswerHelper.Callback()
                {
                    @Override
                    public OOBECookie getCookie()
                    {
                        return oobeCookie;
                    }

                    @Override
                    public Button getNextButton()
                    {
                        return SecurityQuestionFragment.this.oobeFragmentHandler.getNextButton();
                    }

                    @Override
                    public void setPageTitle(int aTitles)
                    {
                        SecurityQuestionFragment.this.oobeFragmentHandler.setPageTitle(aTitles);
                    }
                }

        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);

        // The view returned by the superclass is discarded; the page layout comes entirely from
        // the helper.
        return securityQuestionAnswerHelper.prepareCreateView(inflater, container, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title and the visible "create account" label are restored
        // whenever the page returns to the foreground.
        oobeFragmentHandler.setPageTitle(R.string.oobe_security_title);
        oobeFragmentHandler.getNextButton().setVisibility(View.VISIBLE);
        oobeFragmentHandler.getNextButton().setText(R.string.oobe_create_account_button);
    }

    @Override
    public void onEnter(Object object) {

    }

    @Override
    public void onLeave() {
        // Leaves the shared next button enabled, so the following page starts with it enabled
        // whatever state this page left it in.
        oobeFragmentHandler.getNextButton().setEnabled(true);
    }

    @Override
    public void update() {

    }

    @Override
    public void onNext() {
        EditText answerView = securityQuestionAnswerHelper.getAnswerView();
        ArrayAdapter<ParcelableSecurityQuestion> questionsAdapter = securityQuestionAnswerHelper.getQuestionAdapter();
        Spinner questionSpinner = securityQuestionAnswerHelper.getQuestionSpinner();
        // A missing or empty answer field makes no backend call and only shows a dialog.
        if (answerView != null && answerView.length() > 0) {
            ParcelableSecurityQuestion question = null;

            // With zero questions loaded, question stays null; the answer and question id are then
            // not written, but the backend call below still runs.
            if (questionsAdapter.getCount() > 0) {
                question = questionsAdapter.getItem(questionSpinner.getSelectedItemPosition());
            }

            // The spinner stays up until the async call ends; only moveToNextState or
            // handleAccountCreationFailure hides it.
            oobeFragmentHandler.showProgressSpinner(true);
            // Save answer
            if (null != question) {
                // The answer is trimmed before saving, so "  blue " is stored as "blue".
                customerInfo.setChallengeQuestionAnswer(answerView.getText().toString().trim());
                customerInfo.setChallengeQuestionId(question.getId());
            }

            Utilities.setDeviceNumber(context, customerInfo);

            // Call back end to create account
            if (null == oobeCookie.getOrder()) {
                getAccountCreationCart();
            } else {
                updateAccountCustomerInfo();
            }

        } else {
            DialogUtilities.showOkDialog(context, R.string.security_question_answer_subtitle);
        }
    }

    private void getAccountCreationCart() {
        accountServiceProvider.getAccountCreationCart(customerInfo, new ProviderCallbackHandlerUI<Order>(this) {
            @Override
            public void onSuccessUI(Order aOrder) {
                // The address is copied onto the returned order's customer before the order is
                // stored, so later states that read the cookie's order see it.
                aOrder.getCustomer().setAddress(customerInfo.getAddress());
                oobeCookie.setOrder(aOrder);
                moveToNextState();
            }

            @Override
            public void onFailureUI(ClientError clientError) {
                handleAccountCreationFailure(clientError);
            }
        });
    }

    private void moveToNextState() {
        oobeFragmentHandler.showProgressSpinner(false);
        // Both success paths land here, so this page always advances to EULA.
        oobeFragmentHandler.setNewState(OOBEState.EULA);
    }

    private void updateAccountCustomerInfo() {
        accountServiceProvider.updateCustomerInfo(customerInfo, new ProviderCallbackHandlerUI<Customer>(this)
        {
            @Override
            public void onSuccessUI(Customer aCustomer)
            {
                // The returned Customer is not used; the address is copied onto the customer of
                // the order already in the cookie.
                oobeCookie.getOrder().getCustomer().setAddress(customerInfo.getAddress());
                moveToNextState();
            }

            @Override
            public void onFailureUI(ClientError aClientError)
            {
                handleAccountCreationFailure(aClientError);
            }
        });
    }

    /**
     * After a failure the fragment stays on this page, so the user can press next again to retry.
     */
    private void handleAccountCreationFailure(ClientError aClientError) {
        oobeFragmentHandler.showProgressSpinner(false);
        DialogUtilities.showErrorDialog(getActivity(), aClientError);
    }

    @Override
    public void onPrevious() {
        // The enable_address resource picks the previous page: true goes to CREATE_ACCOUNT_INFO,
        // false goes to CREATE_NEW.
        if (getResources().getBoolean(R.bool.enable_address)) {
            oobeFragmentHandler.setNewState(OOBEState.CREATE_ACCOUNT_INFO);
        } else {
            oobeFragmentHandler.setNewState(OOBEState.CREATE_NEW);
        }
    }

    @Override
    public View getContentView() {
        return null;
    }


}
