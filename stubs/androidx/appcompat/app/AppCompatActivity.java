// Stand-in for androidx.appcompat's AppCompatActivity (not served by the reachable registries): a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
