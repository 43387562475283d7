/*
 * Registers one shared UrlChecker, with both arguments resolved by type.
 */
package fr.lanvazo.homeslide.core.network

import org.koin.core.module.Module
import org.koin.dsl.module

fun networkModule(): Module = module {
    single { UrlChecker(get(), get()) }
}
