package io.github.inflationx.viewpump

interface Interceptor {
    fun intercept(chain: Chain): InflateResult

    interface Chain {
        fun request(): InflateRequest

        /**
         * proceed takes a request, so an interceptor can pass a modified copy of request() down
         * the chain.
         */
        fun proceed(request: InflateRequest): InflateResult
    }
}
