/*
 * Status filters for policy requests, each with the integer code written into the request message.
 */
package insurance.policies

enum class PolicyStatusFilter(val code: Int) {
    UNKNOWN(-1),
    ANY(0),
    VALID(1);

    companion object { }
}
