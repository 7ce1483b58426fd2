package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity, which the registry does not serve.
 * zxing-android-embedded's IntentIntegrator refers to it; nothing here calls a member of its
 * own, so it is a plain Activity.
 */
public class FragmentActivity extends Activity {
}
