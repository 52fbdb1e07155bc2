/*
 * Builds the view for choosing a security question and typing its answer, for a host screen that
 * supplies the Next button, page title and a cookie carrying the customer through Callback.
 * prepareCreateView must run first: it sets the cookie, customer, spinner, adapter and answer
 * field that the getters and enableControls read, and until then those getters return null. The
 * answer is prefilled from the customer, and Next is enabled only while the answer is non-empty.
 * Questions load asynchronously from the account service, and the customer's saved question is
 * preselected when it is in the list. A ##TOS## placeholder in the disclaimer becomes a link that
 * opens the terms dialog.
 */
package com.brametor.android.core.ui.account;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.SecurityQuestion;
import com.lanvelia.op.api.schema.SecurityQuestions;
import com.brametor.android.api.ParcelableSecurityQuestion;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.oobe.OOBECookie;
import com.brametor.android.core.ui.views.EnhancedEditText;
import com.brametor.android.core.util.NoticesHelper;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.providers.AccountServiceProvider;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class SecurityQuestionAnswerHelper {

	private static Logger LOG = LoggerFactory
			.getLogger(SecurityQuestionAnswerHelper.class);

	private Callback callback;
	/**
	 * Resolved from ContextSingleton when the helper is constructed, so that context must already
	 * be set up by then.
	 */
	private AccountServiceProvider accountServiceProvider = ContextSingleton
			.getContext().getAccountServiceProvider();

	private EnhancedEditText answer;
	private ArrayAdapter<ParcelableSecurityQuestion> questionAdapter;
	private Spinner questionSpinner;
	private Activity mActivity;

	private Customer customerInfo;
	private OOBECookie cookie;

	/**
	 * Interface implemented by callers that have additional handling
	 *
	 */
	public interface Callback {
		Button getNextButton();
		void setPageTitle(int titleResource);
		OOBECookie getCookie();
	};


	public SecurityQuestionAnswerHelper(Activity activity, Callback callback) {
		this.mActivity = activity;
		this.callback = callback;
	}

	public EditText getAnswerView() {
		return answer;
	}

	public ArrayAdapter<ParcelableSecurityQuestion> getQuestionAdapter() {
		return questionAdapter;
	}

	public Spinner getQuestionSpinner() {
		return questionSpinner;
	}

	public View prepareCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cookie must not be null, since its customer is read right away; a null customer is
		// handled by the fallback further down.
		cookie = callback.getCookie();
		customerInfo = cookie.getCustomer();

		View v = inflater.inflate(R.layout.security_question_answer_layout,
				container, false);
		questionSpinner = (Spinner) v.findViewById(R.id.security_question);
		// Any selection moves focus to the answer field. The answer field is assigned further
		// down, so the null guard covers a selection event that arrives before that.
		questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int i,
					long l) {
				if (answer != null) {
					answer.requestFocus();
				}
			}

			@Override
			public void onNothingSelected(
					AdapterView<?> adapterView) {
			}

		});
		// Drop-down rows are switched to multi-line so long questions wrap. The change is posted
		// to the row's queue and runs after getDropDownView has returned the row.
		questionAdapter = new ArrayAdapter<ParcelableSecurityQuestion>(
				mActivity,
				R.layout.simple_spinner_item) {
			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				final View v = super.getDropDownView(position, convertView,
						parent);
				v.post(new Runnable() {

					public void run() {
						((TextView) v.findViewById(android.R.id.text1))
								.setSingleLine(false);
					}

				});
				return v;
			}
		};

		questionAdapter.setDropDownViewResource(R.layout.select_dialog_singlechoice);
		// Without a customer in the cookie, the account service's current customer is used for
		// both the prefill and the preselection.
		if (customerInfo == null)
			customerInfo = accountServiceProvider
					.getCurrentCustomer();
		answer = (EnhancedEditText) v.findViewById(R.id.security_answer);
		// With no customer at all the field starts empty, so Next starts disabled.
		answer.setText(customerInfo != null ? customerInfo
				.getChallengeQuestionAnswer() : "");

		answer.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Only the length is checked, so an answer of spaces still enables Next; onNext
				// later trims it.
				if (answer.getText().length() > 0)
					callback.getNextButton().setEnabled(true);
				else
					callback.getNextButton().setEnabled(false);
			}
		});
		// The prefill above ran before the watcher was added, so Next is set from the prefilled
		// answer here.
		callback.getNextButton().setEnabled(answer.getText().length() > 0);

		// Retrieve security questions
		accountServiceProvider.getSecurityQuestions(
				new ProviderCallbackHandlerUI<SecurityQuestions>(mActivity) {
					@Override
					public void onSuccessUI(SecurityQuestions securityQuestions) {
						LOG.debug("Success getting security questions");

						List<ParcelableSecurityQuestion> parcelableSecurityQuestions = new ArrayList<ParcelableSecurityQuestion>();

						// selectedQuestion is the customer's saved question id, or the first
						// question's id when there is none; selection counts the items that come
						// before the first match.
						Long selectedQuestion = null;
						int selection = 0;
						boolean found = false;

						if (securityQuestions != null
								&& securityQuestions.getQuestions() != null) {
							List<SecurityQuestion> realSecurityQuestions = securityQuestions
									.getQuestions();
							if (realSecurityQuestions.size() > 0) {

								selectedQuestion = customerInfo != null
										&& customerInfo
												.getChallengeQuestionId() != null ? customerInfo
										.getChallengeQuestionId()
										: realSecurityQuestions.get(0).getId();
								// Example: ids [5, 9, 12] with saved id 9. Item 5 does not match,
								// so selection becomes 1. Item 9 matches and selection stays 1,
								// and setSelection(1) follows. If no id matches, found stays
								// false, selection ends equal to the list size, and position 0 is
								// used instead.
								for (SecurityQuestion realSecurityQuestion : securityQuestions
										.getQuestions()) {
									// Each question needs a non-null id here, or equals is called
									// on null.
									if (realSecurityQuestion.getId().equals(
											selectedQuestion)) {
										found = true;
									}
									ParcelableSecurityQuestion parcelableSecurityQuestion = new ParcelableSecurityQuestion();
									parcelableSecurityQuestion
											.setId(realSecurityQuestion.getId());
									parcelableSecurityQuestion
											.setQuestion(realSecurityQuestion
													.getQuestion());
									parcelableSecurityQuestions
											.add(parcelableSecurityQuestion);
									if (!found) selection++;
								}
							}
						}

						questionAdapter.addAll(parcelableSecurityQuestions);

						// The adapter is attached only after questions arrive, so the spinner
						// stays empty until then and also on failure, where the error is only
						// logged.
						questionSpinner.setAdapter(questionAdapter);

						// selectedQuestion stays null when the response is null or has no
						// questions, and then no selection is made.
						if (selectedQuestion != null) {
							questionSpinner.setSelection(found ? selection : 0);
						}

					}

					@Override
					public void onFailureUI(ClientError clientError) {
						LOG.debug("Error getting security questions");
					}
				});

		TextView disclaimer = (TextView) v
				.findViewById(R.id.create_account_disclaimer);
		disclaimer.setMovementMethod(LinkMovementMethod.getInstance());
		SpannableString ss1 = new SpannableString(
				mActivity
				.getString(R.string.oobe_activation_terms_conditions));
		ClickableSpan cs1 = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Dialog dialog = NoticesHelper
						.createTOSDialog(SecurityQuestionAnswerHelper.this.mActivity);
				dialog.show();
			}
		};
		// The span covers the whole terms string, so all of the inserted text is clickable.
		ss1.setSpan(cs1, 0, ss1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Every ##TOS## in the layout's disclaimer text is swapped for the clickable string; text
		// without the placeholder is left as it is.
		disclaimer.setText(TextUtils.replace(disclaimer.getText(),
				new String[] { "##TOS##" }, new CharSequence[] { ss1 }));
		disclaimer.setLinkTextColor(mActivity
				.getResources().getColor(
						R.color.textColorLink));
		disclaimer.setMovementMethod(LinkMovementMethod.getInstance());
		return v;
	}

	/**
	 * Disables or enables the spinner, Next and the answer together while a request runs.
	 * Re-enabling turns Next on even when the answer is empty, until the next edit runs the
	 * watcher again.
	 */
	public void enableControls(boolean enable) {
		questionSpinner.setEnabled(enable);
		callback.getNextButton().setEnabled(enable);
		answer.setEnabled(enable);

	}

}
