/*
 * Declares no endpoints, so the proxy that ApiFactory builds offers no calls.
 */
package com.obtavik.network

interface RetrofitInterface {
}
