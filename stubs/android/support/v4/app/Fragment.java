// Stand-in for the support library's android.support.v4.app.Fragment, which Glide 4.9.0 names in
// its Glide.with overloads; the support library is not served here. Nothing in this program
// extends it, so Glide's "instanceof Fragment" checks are false and it takes its Context path.
package android.support.v4.app;

public class Fragment {
}
