/*
 * Screen in the profile-modification state machine for adding or changing the security question
 * and answer, with view building delegated to SecurityQuestionAnswerHelper. The helper's Callback
 * is backed by the host activity, which must implement the state-machine handler and may also act
 * as a password container. On Next, a change request is built from the selected question, the
 * trimmed answer and the cookie's password. With credentials already established, the request goes
 * straight to the account service. Otherwise the request and its result handler are passed to the
 * password container, which sends them later. Success advances the state machine and shows a
 * toast; failure shows an error dialog; both re-enable the controls.
 */
package com.brametor.android.core.ui.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanvelia.op.api.schema.QuestionAndAnswerChange;
import com.brametor.android.api.ParcelableSecurityQuestion;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.op.ItsOnFragmentsStateMachineHandler;
import com.brametor.android.core.op.ItsOnStateHandler;
import com.brametor.android.core.password.IManagePasswordContainer;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.oobe.OOBECookie;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.providers.AccountServiceProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * This fragment lets the user select a security question from a spinner
 * and enter the answer in an edit box. The next button click behavior is
 * controlled by the SM.
 * 
 */
public class SecurityQuestionAnswerUpdateFragment extends ItsOnFragment
		implements ItsOnStateHandler {
	private static Logger LOG = LoggerFactory
			.getLogger(SecurityQuestionAnswerUpdateFragment.class);
	private AccountServiceProvider accountServiceProvider = ContextSingleton.getContext()
			.getAccountServiceProvider();

	/**
	 * Set only when the host activity implements IManagePasswordContainer. When it is null, onNext
	 * cannot forward a request and only restores the controls.
	 */
	private IManagePasswordContainer modifyContainer = null;

	/**
	 * The state machine handler.
	 */
	private ItsOnFragmentsStateMachineHandler<ModifyProfileActivity.State, OOBECookie> itsOnFragmentsStateMachineHandler;
	private SecurityQuestionAnswerHelper securityQuestionAnswerHelper;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.brametor.android.core.ui.ItsOnFragment#onAttach(android.app.Activity
	 * )
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast checks only the raw interface at runtime; the generic arguments are not
			// verified.
			itsOnFragmentsStateMachineHandler = (ItsOnFragmentsStateMachineHandler<ModifyProfileActivity.State, OOBECookie>) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ItsOnFragmentsStateMachineHandler");
		}

		if (getActivity() instanceof IManagePasswordContainer) {
			modifyContainer = (IManagePasswordContainer) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The callback methods read the state-machine handler on each call, so they rely on
		// onAttach having run, which it has by onCreate.
		securityQuestionAnswerHelper = new SecurityQuestionAnswerHelper(getActivity(), new SecurityQuestionAnswerHelper.Callback() {
			@Override
			public Button getNextButton() {
				return itsOnFragmentsStateMachineHandler.getNextButton();
			}

			@Override
			public void setPageTitle(int titleResource) {
				itsOnFragmentsStateMachineHandler.setPageTitle(titleResource);
			}

			@Override
			public OOBECookie getCookie() {
				return itsOnFragmentsStateMachineHandler.getCookie();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return securityQuestionAnswerHelper.prepareCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The title says "add" before credentials exist and "change" afterwards, and Next is
		// relabelled as save.
		if (!accountServiceProvider.hasCredentialsEstablished()) {
			itsOnFragmentsStateMachineHandler
					.setPageTitle(R.string.add_security_question);
		} else {
			itsOnFragmentsStateMachineHandler
					.setPageTitle(R.string.change_security_question);
		}

		itsOnFragmentsStateMachineHandler.getNextButton()
				.setVisibility(View.VISIBLE);
		itsOnFragmentsStateMachineHandler.getNextButton().setText(
				R.string.generic_save);
	}

	/**
	 * Saves the selected question and the answer, or forwards them to the
	 * password container when no credentials are established yet
	 */
	@Override
	public void onNext() {

		ArrayAdapter<ParcelableSecurityQuestion> questionAdapter = securityQuestionAnswerHelper.getQuestionAdapter();
		Spinner questionSpinner = securityQuestionAnswerHelper.getQuestionSpinner();
		// Saves the answer to the security question
		EditText answer = securityQuestionAnswerHelper.getAnswerView();
		// An empty answer makes Next do nothing: no request is built and no message is shown.
		if (answer != null && answer.length() > 0) {
			QuestionAnswerWrapper questionAnswerWrapper = new QuestionAnswerWrapper();
			QuestionAndAnswerChange questionAnswerChange = new QuestionAndAnswerChange();
			questionAnswerWrapper
					.setQuestionAnswerChange(questionAnswerChange);
			ParcelableSecurityQuestion question = null;
			// Saves the selected question, if the spinner has any
			if (questionAdapter.getCount() > 0) {
				question = questionAdapter.getItem(questionSpinner
						.getSelectedItemPosition());
			}
			if (question != null) {
				final OOBECookie cookie = itsOnFragmentsStateMachineHandler
						.getCookie();
				questionAnswerChange.setChallengeQuestionAnswer(answer.getText()
						.toString().trim());
				questionAnswerChange.setChallengeQuestionId(question.getId());
				// The cookie and its customer must be non-null here, since the password comes from
				// them.
				questionAnswerChange
						.setPassword(cookie.getCustomer().getPassword());
			}
			// The progress spinner shows and input is blocked until the callback below undoes
			// both.
			itsOnFragmentsStateMachineHandler.showProgressSpinner(true);
			securityQuestionAnswerHelper.enableControls(false);


			// One handler serves both paths. Directly it is given to the account service;
			// otherwise it travels inside the wrapper, for the password container to call back.
			ProviderCallbackHandlerUI<Object> callback = new ProviderCallbackHandlerUI<Object>(
					this) {
				@Override
				public void onSuccessUI(Object obj) {
					LOG.debug("Successfully changed security question/answer");
					itsOnFragmentsStateMachineHandler
							.showProgressSpinner(false);
					securityQuestionAnswerHelper.enableControls(true);
					// The state machine moves on only after the server confirms the change.
					itsOnFragmentsStateMachineHandler.setNextState();
					Toast.makeText(getActivity(),
							R.string.account_information_update_success,
							Toast.LENGTH_LONG).show();
				}

				@Override
				public void onFailureUI(ClientError clientError) {
					LOG.warn("Failure in changing security question/answer");
					itsOnFragmentsStateMachineHandler
							.showProgressSpinner(false);
					securityQuestionAnswerHelper.enableControls(true);
					DialogUtilities.showOkDialog(context,
							R.string.account_information_edit_fail);
				}
			};
			
			// If credentials have been previously established, just save the question and answer now.
			if (accountServiceProvider.hasCredentialsEstablished()) {
				accountServiceProvider.changeSecurityQuestionAnswer(questionAnswerChange, callback);
				
			}
			else {
				// The handler is attached only on this path, since here the container, not this
				// fragment, makes the later call.
				questionAnswerWrapper.setHandler(callback);

				if (modifyContainer != null) {
					modifyContainer.onForward(questionAnswerWrapper);
				} else {
					// Without a container nothing is saved, and the busy state is undone so the
					// user can retry.
					itsOnFragmentsStateMachineHandler.showProgressSpinner(false);
					securityQuestionAnswerHelper.enableControls(true);
				}
			}

		}
	}

	/* (non-Javadoc)
	 * @see com.brametor.android.core.op.ItsOnStateHandler#onPrevious()
	 */
	@Override
	public void onPrevious() {
		itsOnFragmentsStateMachineHandler.setPreviousState();
		
	}

	@Override
	public void onEnter(Object savedState) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves every key event unconsumed.
		return false;
	}

	@Override
	public void onLeave() {
	}

	@Override
	public void update() {
	}

	/**
	 * Pairs a pending question and answer change with the handler that should receive its result.
	 * Being an inner class, each instance also keeps a reference to this fragment.
	 */
	public class QuestionAnswerWrapper {
		QuestionAndAnswerChange questionAnswerChange;
		ProviderCallbackHandlerUI<Object> handler;
		public QuestionAndAnswerChange getQuestionAnswerChange() {
			return questionAnswerChange;
		}
		public void setQuestionAnswerChange(
				QuestionAndAnswerChange questionAnswerChange) {
			this.questionAnswerChange = questionAnswerChange;
		}
		public ProviderCallbackHandlerUI<Object> getHandler() {
			return handler;
		}
		public void setHandler(ProviderCallbackHandlerUI<Object> handler) {
			this.handler = handler;
		}
	}
}
