/*
 * Renders a form carried by a message as an Android fragment and sends the user's answers back
 * through the conversation. onCreateView reads the message from the arguments, builds one
 * presenter per email or text field and a radio group per select field, then binds the host
 * activity as the listener. On submit, a lone select field is sent directly; otherwise each
 * presenter's input goes through conversation validation, whose callback either submits the
 * validated values or marks invalid fields. A successful submission flags the message as
 * submitted, updates the matching conversation message and asks the host to close the form.
 */
package com.jaltatix.messaging.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.jaltatix.messaging.core.BrandMessenger;
import com.jaltatix.messaging.core.Conversation;
import com.jaltatix.messaging.core.Logger;
import com.jaltatix.messaging.core.Message;
import com.jaltatix.messaging.core.model.FormFieldDto;
import com.jaltatix.messaging.core.model.MessageDto;
import com.jaltatix.messaging.core.model.SelectDto;
import com.jaltatix.messaging.core.network.BrandMessengerApiClientCallback;
import com.jaltatix.messaging.core.utils.FormValidationListener;
import com.jaltatix.messaging.core.utils.ValidationResponseState;
import com.jaltatix.messaging.ui.R;
import com.jaltatix.messaging.ui.utils.FormFieldPresenter;

import java.util.ArrayList;
import java.util.List;

public class FormFragment extends Fragment {

    /**
     * Set in onCreateView from the "message" argument; every later method and the submit handler
     * read it, so none of them may run before the view is created.
     */
    private MessageDto messageDto;
    private FormFragmentListener fragmentListener;
    private List<FormFieldPresenter> formFieldPresenters;
    private Button submitButton;
    /**
     * Captured once when the fragment is constructed and used for validation, submission and
     * status updates.
     */
    private Conversation conversation = BrandMessenger.getConversation();
    public static final String TAG = "FormFragment";

    public static final String FRAGMENT_NAME = "FormFragment";

    /**
     * The hosting activity must implement this; onCreateView casts the activity to it and fails
     * with ClassCastException otherwise.
     */
    public interface FormFragmentListener {
        void onFormComplete();
        void onFormFragmentShown();
        void onFormFragmentClose(Message message);
    }

    /**
     * One state object is shared across the per-field validation calls, so this may fire several
     * times for one click; submission happens only when every field is valid, and error views
     * refresh once validation is marked complete.
     */
    private FormValidationListener validateFieldCallback = new FormValidationListener() {
        @Override
        public void onFormValidated(ValidationResponseState validationResponseState) {
            if (validationResponseState.areAllFieldsValid()) {
                submit(validationResponseState);
            }
            if (validationResponseState.isValidationComplete()) {
                handleError(validationResponseState);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.brandmessenger_fragment_form, container, false);
        // Throws if the fragment was created without arguments, because getArguments() would
        // return null.
        messageDto = (MessageDto) getArguments().getSerializable("message");
        // Views are built before the listener cast, so a host that does not implement the
        // interface still fails after inflation.
        setupViews(v,inflater);
        try {
            fragmentListener = (FormFragment.FormFragmentListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement FormFragmentListener");
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Form");
        fragmentListener.onFormFragmentShown();
        return v;
    }

    /**
     * Copies label, name and type from each original field; only "email" and "text" fields get a
     * value, looked up by field id in the validation state, and fields of any other type are sent
     * with metadata only.
     */
    private List<FormFieldDto> buildFormResponseFields(ValidationResponseState validationResponseState) {
        List<FormFieldDto> formFields = new ArrayList<>();
        for (FormFieldDto formField : messageDto.getFields()) {
            FormFieldDto responseField = new FormFieldDto();
            responseField.setLabel(formField.getLabel());
            responseField.setName(formField.getName());
            responseField.setType(formField.getType());
            if (responseField.getType().equals("email")) {
                responseField.setEmail(validationResponseState.getValidatedValue(formField.getId()));
            } else if (responseField.getType().equals("text")) {
                responseField.setText(validationResponseState.getValidatedValue(formField.getId()));
            }
            formFields.add(responseField);
        }

        return formFields;
    }

    /**
     * Every response field receives the same selectDtos list, so with a single select field the
     * list holds the one chosen option.
     */
    private List<FormFieldDto> buildFormResponseFieldsSelect(List<SelectDto> selectDtos) {
        List<FormFieldDto> formFields = new ArrayList<>();
        for (FormFieldDto formField : messageDto.getFields()) {
            FormFieldDto responseField = new FormFieldDto();
            responseField.setLabel(formField.getLabel());
            responseField.setName(formField.getName());
            responseField.setType(formField.getType());
            responseField.setSelectDtoList(selectDtos);
            formFields.add(responseField);
        }

        return formFields;
    }

    /**
     * On success the message DTO is flagged as submitted and attached to every conversation
     * message with the same id; the last match becomes the close message, and if none matches the
     * listener receives null. On failure only a short toast is shown and the form stays open.
     */
    private void formSubmissionResult(boolean success){
        if (success) {
            messageDto.setSubmitted(true);
            Message closeMessage = null;
            for (Message message:BrandMessenger.getConversation().getMessages()) {
                if (message.getId().equals(messageDto.getId())) {
                    message.setEntity(messageDto);
                    conversation.updateMessageSubmitStatus(message);
                    closeMessage = message;
                }
            }
            fragmentListener.onFormFragmentClose(closeMessage);
        } else {
            Toast.makeText(getContext(),"Error submitting form",Toast.LENGTH_SHORT).show();
        }
    }

    private void handleError(ValidationResponseState validationResponseState) {
        for (FormFieldPresenter formFieldPresenter : formFieldPresenters) {
            // Passes the inverse of validity, so a field with an invalid id shows its error view
            // and a valid one hides it.
            formFieldPresenter.showErrorView(!validationResponseState.isFieldValid(formFieldPresenter.getField().getId()));
        }
    }

    private void hideErrorViews() {
        for (FormFieldPresenter formFieldPresenter : formFieldPresenters) {
            formFieldPresenter.showErrorView(false);
        }
    }


    /**
     * Email and text fields, meaning those for which h0.EMAIL.b or h0.TEXT.b returns true, get a
     * presenter; fields that pass h0.SELECT.b get a label and a radio group instead, with the edit
     * text hidden.
     */
    private void setupViews(View v, LayoutInflater inflater) {
        formFieldPresenters = new ArrayList<>();
        LinearLayout fieldsLayoutContainer = v.findViewById(R.id.fieldsLayoutContainer);
        // This shared group is the one the submit handler reads, and it goes to the first select
        // field only.
        final RadioGroup radioGroup = new RadioGroup(fieldsLayoutContainer.getContext());
        for (FormFieldDto field : messageDto.getFields()) {
            if (ConversationFragment.h0.EMAIL.b(field.getType()) || ConversationFragment.h0.TEXT.b(field.getType())){
                View fieldLayout = inflater.inflate(R.layout.brandmessenger_form_field_layout, fieldsLayoutContainer, false);
                FormFieldPresenter formFieldPresenter = new FormFieldPresenter(field, fieldLayout);
                formFieldPresenter.setupViews();
                formFieldPresenters.add(formFieldPresenter);
                fieldsLayoutContainer.addView(fieldLayout);
            }
            if (ConversationFragment.h0.SELECT.b(field.getType())){
                View fieldLayout = inflater.inflate(R.layout.brandmessenger_form_field_layout, fieldsLayoutContainer, false);
                TextView textView = fieldLayout.findViewById(R.id.brandmessenger_fieldLabel);
                EditText editText = fieldLayout.findViewById(R.id.brandmessenger_fieldEditText);
                editText.setVisibility(View.GONE);
                textView.setText(field.getLabel());
                // Before the first select field is added, the shared group has no parent, so that
                // field uses it; once it is attached, later select fields get fresh groups that
                // the submit handler does not read.
                RadioGroup fieldRadioGroup = radioGroup.getParent() == null ? radioGroup : new RadioGroup(fieldsLayoutContainer.getContext());

                // One LayoutParams object is reused for every button; the 24 margin is in pixels,
                // since layout params take raw pixel values.
                RadioGroup.LayoutParams p = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                p.leftMargin = 24;
                for (int i = 0; i<field.getOptions().size(); i++) {
                    RadioButton rdbtn = new RadioButton(fieldsLayoutContainer.getContext());
                    // Generated ids give each button a distinct id, which getCheckedRadioButtonId
                    // and findViewById rely on.
                    rdbtn.setId(ViewCompat.generateViewId());
                    rdbtn.setText(field.getOptions().get(i).getLabel());
                    rdbtn.setLayoutParams(p);
                    fieldRadioGroup.addView(rdbtn);
                }
                // Preselects the second option when there are at least two; for options A, B and
                // C, B starts checked, and with a single option nothing is checked.
                if (fieldRadioGroup.getChildCount() > 1) {
                    ((RadioButton) fieldRadioGroup.getChildAt(1)).setChecked(true);
                }

                fieldsLayoutContainer.addView(fieldLayout);
                fieldsLayoutContainer.addView(fieldRadioGroup);
            }
        }

        // Starts with all presenter error views hidden until the first validation result arrives.
        hideErrorViews();
        submitButton = v.findViewById(R.id.brandmessenger_formSubmit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<SelectDto> selectDtoList = new ArrayList<>();

                // The direct select path applies only when the form has exactly one field and that
                // field passes the select check.
                if ((messageDto.getFields() != null) && (messageDto.getFields().size() == 1)) {
                    if (ConversationFragment.h0.SELECT.b(messageDto.getFields().get(0).getType())) {
                        //get selected radio button from radioGroup
                        int selectedId = radioGroup.getCheckedRadioButtonId();
                        // RadioGroup reports -1 when nothing is checked; in that case the click
                        // ends here without submitting or validating.
                        if (selectedId != -1) { // Check if there is a selection
                            RadioButton radioButton = radioGroup.findViewById(selectedId);
                            String selectedText = radioButton.getText().toString();
                            int index = radioGroup.indexOfChild(radioButton);
                            // When the index lookup fails, a warning is logged but the form is
                            // still submitted with an empty selection list.
                            if (index != -1) {
                                SelectDto selectDto = new SelectDto();
                                selectDto.setLabel(selectedText);
                                selectDto.setName(selectedText);
                                selectDtoList.add(selectDto);
                            } else{
                                Logger.w(TAG,  "Invalid selection: Please make a valid selection");
                            }
                        } else {
                            Logger.w(TAG,  "Invalid selection: Please make a valid selection");
                            return;
                        }
                        // Sends the chosen option, with its label used as both label and name, for
                        // every form field.
                        conversation.submitForm(messageDto.getId(),buildFormResponseFieldsSelect(selectDtoList),new BrandMessengerApiClientCallback<Void>(){
                            @Override
                            public void onResult(boolean success, int statusCode, Void response) {
                                formSubmissionResult(success);
                            }
                        });
                    }
                }

                // Execution still reaches this validation step after the select branch; the state
                // is sized to the presenter count, and with no presenters the loop makes no calls.
                ValidationResponseState state = new ValidationResponseState(formFieldPresenters.size());
                for (FormFieldPresenter formFieldPresenter : formFieldPresenters) {
                    conversation.validateFormField(
                            messageDto,
                            formFieldPresenter.getField(),
                            formFieldPresenter.getInput(),
                            state,
                            validateFieldCallback
                    );
                }
            }
        });
    }

    private void submit(ValidationResponseState validationResponseState) {
        // Called from the validation callback only once every field is valid, so each email or
        // text value here comes from the validation state rather than straight from the inputs.
        conversation.submitForm(messageDto.getId(), buildFormResponseFields(validationResponseState),new BrandMessengerApiClientCallback<Void>(){
            @Override
            public void onResult(boolean success, int statusCode, Void response) {
                formSubmissionResult(success);
            }
        });
    }


}
