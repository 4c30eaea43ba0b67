/**
 * The Application is made at UnityHost.launch(), after the SDK's singletons are dropped, so each
 * test starts the app as a new process would.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
package com.privolin.game.q1;

import org.robolectric.annotation.experimental.LazyApplication;
