/*
 * Deprecated subclass of account.AccountAdapter that adds no members of its own.
 */
package compat;

@Deprecated
public class LegacyAccountAdapter extends account.AccountAdapter {

}
