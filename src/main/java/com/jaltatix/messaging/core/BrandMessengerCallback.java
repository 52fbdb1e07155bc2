package com.jaltatix.messaging.core;

/**
 * BrandMessenger callback interface for asynchronous actions.
 */
public interface BrandMessengerCallback<T> {

	/**
	 * @param response The app-visible response from the SDK
	 */
	void run(final Response<T> response);

	/**
	 * The app-visible response from the SDK
	 */
	class Response<T> {
		private int status;
		private String error;
		private T data;

		/**
		 * Private, so responses are created only through Builder; with no setters, a delivered
		 * response keeps its values.
		 */
		private Response(int status, String error, T data) {
			this.status = status;
			this.error = error;
			this.data = data;
		}

		/**
		 * Retrieves the data associated with this response.
		 *
		 * @return The data associated with this response.
		 */
		public T getData() {
			return data;
		}

		/**
		 * Retrieves the error associated with this response.
		 *
		 * @return The error associated with this response.
		 */
		public String getError() {
			return error;
		}

		/**
		 * The status type of this response.
		 * Errors for individual requests are given with {@link #getError()}.
		 *
		 * @return The status type of this response.
		 */
		public int getStatus() {
			return status;
		}

		/**
		 * Debug representation of the response.
		 */
		@Override
		public String toString() {
			return "Response{" +
					"status=" + status +
					", error='" + error + '\'' +
					", data=" + data +
					'}';
		}

		/**
		 * Builder for {@link Response} instances.
		 *
		 * @param <T> The type of data associated with the response.
		 */
		static public class Builder<T> {
			/**
			 * Status is required up front; error and data stay null unless withError or withData
			 * is called.
			 */
			private int status;
			private String error;
			private T data;

			/**
			 * @param status The initial status of the response
			 */
			public Builder(int status) {
				this.status = status;
			}

			/**
			 * Builds the response with the current data specified in this builder
			 *
			 * @return Returns a built response.
			 */
			public Response<T> build() {
				// Each call creates a new Response from the current values, so one builder can
				// yield several responses, and later with-calls leave earlier responses unchanged.
				return new Response<>(status, error, data);
			}

			/**
			 * Attaches data to the builder.
			 *
			 * @param data The data to attach to the built response.
			 *
			 * @return Returns this builder for chaining.
			 */
			public Builder<T> withData(T data) {
				// Calling again replaces the earlier value rather than adding to it.
				this.data = data;
				return this;
			}

			/**
			 * Attaches an error to the builder.
			 *
			 * @param error The error to attach to the built response.
			 *
			 * @return Returns this builder for chaining.
			 */
			public Builder<T> withError(String error) {
				this.error = error;
				return this;
			}
		}
	}
}
