/*
 * Composable readers of the composition's context, inspection flag and configuration, plus plain
 * helpers that turn exceptions into text and show toasts through UserMessenger.
 */
package util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import ui.UserMessenger

@Composable
fun currentContext(): Context = LocalContext.current

// The activity behind the composition's context, or null when there is none.
@Composable
fun currentActivity(): Activity? {
    var context = LocalContext.current
    // Follows baseContext through each wrapper until an Activity turns up; a chain that ends in a
    // context that is not a wrapper yields null.
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

@Composable
fun isPreviewMode(): Boolean = LocalInspectionMode.current

// Screen height in dp.
@Composable
fun screenHeight(): Int = LocalConfiguration.current.screenHeightDp

// A short screen (compact height, under 480 dp).
@Composable
fun isCompactScreen(): Boolean = LocalConfiguration.current.screenHeightDp < 480

// A tablet-sized screen (smallest width of 600 dp or more).
@Composable
fun isLargeScreen(): Boolean = LocalConfiguration.current.smallestScreenWidthDp >= 600

fun exceptionMessage(error: Exception): String = throwableMessage(error)

/**
 * Falls back to toString, which names the exception class, when the message is null, so the text
 * is never null.
 */
fun throwableMessage(error: Throwable): String = error.message ?: error.toString()

fun showToast(context: Context, message: String) {
    UserMessenger(context).showMessage(message)
}
