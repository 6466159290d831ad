// Stand-in for the support library's android.support.v4.app.FragmentActivity, which Glide 4.9.0
// names in its Glide.with overloads and RequestManagerRetriever; the support library is not
// served here. The program's activities are androidx ones, so Glide's checks for it are false.
package android.support.v4.app;

public class FragmentActivity {
}
