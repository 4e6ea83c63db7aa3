package com.bytedance.android.sdk.bdticketguard

import com.bytedance.ttnet.utils.RetrofitUtils
import jaldalix.optional.aweme.AccessTokenExtractor
import jaldalix.optional.aweme.ChainValueExtractor
import jaldalix.optional.aweme.TicketGuardInterceptor
import jaldalix.optional.aweme.TicketGuardManager2

object TicketGuardInjectManager {
    /**
     * LinkedHashSet keeps registration order and ignores an extractor that is already present,
     * judged by equals.
     */
    private val providerInjectorSetImpl = LinkedHashSet<ChainValueExtractor>()
    private val consumerInjectorSetImpl = LinkedHashSet<AccessTokenExtractor>()

    @JvmStatic
    fun tryInit() {
        // Each call registers a new TicketGuardInterceptor instance with RetrofitUtils.
        RetrofitUtils.addInterceptor(TicketGuardInterceptor())
        TicketGuardManager2.logMessage("TicketGuardInterceptor added")
    }

    /**
     * Returns the backing set itself as a read-only view, not a copy, so later add or remove calls
     * show through.
     */
    val consumerInjectorSet: Set<AccessTokenExtractor>
        get() = consumerInjectorSetImpl

    fun addConsumerInjector(consumerInjector: AccessTokenExtractor) {
        consumerInjectorSetImpl.add(consumerInjector)
    }

    fun removeConsumerInjector(consumerInjector: AccessTokenExtractor) {
        consumerInjectorSetImpl.remove(consumerInjector)
    }

    fun addProviderInjector(providerInjector: ChainValueExtractor) {
        providerInjectorSetImpl.add(providerInjector)
    }

    fun removeProviderInjector(providerInjector: ChainValueExtractor) {
        providerInjectorSetImpl.remove(providerInjector)
    }

    val providerInjectorSet: Set<ChainValueExtractor>
        get() = providerInjectorSetImpl
}
