/*
 * Reuses ProviderContract's authority URI under this name and adds no members.
 */
package com.zenlanor.elegant.data;

public final class ThemeUris extends ProviderContract {
}
