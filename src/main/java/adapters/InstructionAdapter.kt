/*
 * Shows InstructionItem entries as two-line platform list rows, with the title above and the text
 * below.
 */
package adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import instruction.InstructionItem

class InstructionAdapter(context: Context, items: List<InstructionItem>) :
  ArrayAdapter<InstructionItem>(context, android.R.layout.simple_list_item_2, android.R.id.text1, items) {

  /**
   * The superclass reuses or inflates the row and writes the item's toString into text1, so both
   * lines are overwritten here.
   */
  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
    super.getView(position, convertView, parent).apply {
      findViewById<TextView>(android.R.id.text1)!!.text = getItem(position)!!.title
      findViewById<TextView>(android.R.id.text2)!!.text = getItem(position)!!.text
    }
}
