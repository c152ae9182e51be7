/*
 * A mutable pick shared by the phone listeners; -1 and null mean that nothing is chosen yet.
 */
package selection

class PhoneSelection {
  var selectedIndex = -1
  var pickedPhone: String? = null
}
