/*
 * Lists four kinds of fetch failure; none of the values stands for success.
 */
package com.calvano.policeedu.data.model

enum class FetchState {
    BAD_INTERNET,
    PARSE_ERROR,
    WRONG_CONNECTION,
    FAIL,
}
