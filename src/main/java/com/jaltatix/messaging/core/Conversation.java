package com.jaltatix.messaging.core;

import com.jaltatix.messaging.core.model.FormFieldDto;
import com.jaltatix.messaging.core.model.MessageDto;
import com.jaltatix.messaging.core.network.BrandMessengerApiClientCallback;
import com.jaltatix.messaging.core.utils.FormValidationListener;
import com.jaltatix.messaging.core.utils.ValidationResponseState;

import java.util.List;

/**
 * The interface to the low level functions of the BrandMessenger SDK.
 */
public interface Conversation extends ConversationDetails {
	/**
	 * Adds a message to the conversation.
	 *
	 * @param message The message to add.
	 */
	void addMessage(Message message);

	/**
	 * Signals that the BrandMessenger UI has been hidden; counterpart of brandMessengerShown.
	 */
	void brandMessengerHidden();

	/**
	 * Signals that the BrandMessenger UI is now shown to the user.
	 */
	void brandMessengerShown();

	/**
	 * Loads the card summary for the current conversation
	 */
	void loadCardSummary();

	/**
	 * Marks all messages in the conversation as read
	 */
	void markAllAsRead();

	/**
	 * Processes a payment for the specified credit card
	 * @param creditCardDto credit card details
	 * @param action the action that triggered the payment
	 */
	void processPayment(CreditCard creditCardDto, MessageAction action);

	/**
	 * Removes a message from the conversation
	 * @param message The message which should be deleted
	 */
	void removeMessage(final Message message);

	/**
	 * Retries the given message
	 * @param message the message to retry
	 * @return the new message
	 */
	Message retryMessage(final Message message);

	/**
	 * Sends a message to the conversation
	 * @param message The message to send
	 */
	void sendMessage(final Message message);

	/**
	 * Notifies that the user started typing.
	 */
	void startTyping();

	/**
	 * Counterpart of startTyping; notifies that the user stopped typing.
	 */
	void stopTyping();

	/**
	 * Unlike postback, this takes no callback, so the caller is not told whether the action
	 * succeeded.
	 */
	void triggerAction(MessageAction action);

	/**
	 * Updates the submit status of the given message.
	 * @param message the message to update
	 */
	void updateMessageSubmitStatus(final Message message);

	/**
	 * Uploads a file to the BrandMessenger backend.
	 *
	 * @param originalMessage   The message holding the file to upload.
	 * @param brandMessengerCallback A callback to report the result to.
	 */
	void uploadFile(Message originalMessage, BrandMessengerCallback<Message> brandMessengerCallback);

	/**
	 * Uploads an image to the BrandMessenger backend.
	 *
	 * @param originalMessage   The message holding the image to upload.
	 * @param brandMessengerCallback A callback to report the result to.
	 */
	void uploadImage(final Message originalMessage, final BrandMessengerCallback<Message> brandMessengerCallback);

	/**
	 * Validates a value entered for a form field.
	 *
	 * @param message  The message containing the form.
	 * @param field    The form field to validate.
	 * @param value    The value to validate.
	 * @param state    The validation state.
	 * @param listener A listener notified of the validation result.
	 */
	void validateFormField(final MessageDto message, final FormFieldDto field, final String value,
	                       final ValidationResponseState state, final FormValidationListener listener);

	/**
	 * Submits a form to the server.
	 *
	 * @param conversationId The conversation ID associated with this form.
	 * @param params         The form fields to be submitted.
	 * @param brandMessengerApiClientCallback A callback for the result of submitting this form.
	 */
	void submitForm(final String conversationId, final List<FormFieldDto> params,
	                      final BrandMessengerApiClientCallback<Void> brandMessengerApiClientCallback);

	/**
	 * Sends a postback for the given action.
	 *
	 * @param action   The action to post back.
	 * @param brandMessengerCallback A callback to report the result to.
	 */
	void postback(final MessageAction action, final BrandMessengerCallback<Void> brandMessengerCallback);

	/**
	 * Returns true if the BrandMessengerUI is visible to the user.
	 *
	 * @return If the BrandMessengerUI is visible to the user.
	 */
	boolean isBrandMessengerShown();
}
