// Stand-in for androidx.core.app.NavUtils under its second obfuscated name l_2: the same helper
// as h_2 (AndroidX is not served as a jar here).
package androidx.core.app;

public class l_2 extends h_2 {
}
