/*
 * A click handler that opens the given URL from the activity through an ACTION_VIEW intent.
 */
package links

import android.app.Activity
import android.view.View
import wabanflow.open

class WaBanVideoClickListener(val url: String, code: Int, val activity: Activity) : View.OnClickListener {
  override fun onClick(v: View) = activity.open(url)
}
