// Stand-in for the WebView support library boundary (org.chromium.support_lib_boundary), with a plain
// settings object in place of the WebView provider's.
package org.chromium.support_lib_boundary

interface WebSettingsBoundaryInterface {
    fun setPaymentRequestEnabled(enabled: Boolean)

    fun setWebauthnSupport(support: Int)
}

class WebSettingsStandIn : WebSettingsBoundaryInterface {
    @JvmField var paymentRequestEnabled = false
    @JvmField var webauthnSupport = 0

    override fun setPaymentRequestEnabled(enabled: Boolean) {
        paymentRequestEnabled = enabled
    }

    override fun setWebauthnSupport(support: Int) {
        webauthnSupport = support
    }
}
