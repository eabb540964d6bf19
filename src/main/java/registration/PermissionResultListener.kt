/*
 * Callback receiving a registration status together with permission results as an IntArray.
 */
package registration

import app.model.RegistrationStatus

interface PermissionResultListener {

    fun onPermissionsResult(registrationStatus: RegistrationStatus, permissions: IntArray)
}
