/*
 * A no-argument callback that finishes the given activity when invoked.
 */
package callbacks

import android.app.Activity

class WaBanCloseListener(val activity: Activity, code: Int) : () -> Unit {
  override fun invoke() = activity.finish()
}
