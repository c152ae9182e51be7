/*
 * Pairs a title with a body text for one instruction list row.
 */
package instruction

data class InstructionItem(val title: String, val text: String)
