/*
 * Lists the three kinds of row a grouped view model row can be: detail, toggle or action.
 */
package at.dorrotra.securityapp.ui.settings.presenter

enum class GroupedViewModelRowType {
    Detail,
    Toggle,
    Action,
}
