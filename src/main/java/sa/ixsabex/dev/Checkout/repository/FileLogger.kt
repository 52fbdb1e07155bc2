/*
 * Passes each line from an OkHttp logging interceptor into the process-wide SharedLog buffer.
 */
package sa.ixsabex.dev.Checkout.repository

import okhttp3.logging.HttpLoggingInterceptor

class FileLogger internal constructor() :
    HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        SharedLog.shared.appendLog(message)
    }

}
