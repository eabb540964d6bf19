/*
 * Router callback contract that adds nothing to ProgressListener's own methods.
 */
package deeplink

import dashboard.ProgressListener

interface NavigationCallback: ProgressListener
