/*
 * Animates a layout's size toward the size its child takes in the lookahead pass. The lookahead
 * measure saves its constraints and the child's size. The main measure reuses those constraints
 * for the child and passes the saved size to animateSize. It then lays out at the current animated
 * size, clamped to the incoming constraints, and aligns the child within it. Finished runs are
 * reported through onSizeChanged.
 */
package app.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationEndReason
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.VectorConverter
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.constrain
import kotlinx.coroutines.launch

internal class AnimatedSizeNode(
    var animationSpec: FiniteAnimationSpec<IntSize>,
    var alignment: Alignment,
    var onSizeChanged: ((startSize: IntSize, endSize: IntSize) -> Unit)?,
) : LayoutModifierNodeBase() {
    /**
     * Only a lookahead measure sets this, and onReset clears it; while it is false, the main pass
     * measures the child with its own incoming constraints.
     */
    private var targetSet: Boolean = false
    private var lastSize: IntSize = InvalidSize

    // Constraints of the last lookahead measurement.
    private var targetSize = Constraints()

    private fun Constraints.setTargetSize() {
        targetSize = this
        targetSet = true
    }

    private val Constraints.targetConstraints: Constraints
        get() = if (targetSet) targetSize else this

    /**
     * Stays null until the first animateSize call and becomes null again on detach, so the next
     * call snaps to its size instead of animating.
     */
    var animData: AnimData? by mutableStateOf(null)

    override fun onReset() {
        super.onReset()

        // Forget the lookahead size and constraints.
        lastSize = InvalidSize
        targetSet = false
    }

    override fun onDetach() {
        super.onDetach()
        animData = null
    }

    // Animates towards the given size and returns the current animated size.
    fun animateSize(sizeDelta: IntSize): IntSize {
        val anim = animData
        if (anim != null) {
            // Restart when the target changed, or when a stopped animation does not show the size.
            val changedmidanim = sizeDelta != anim.anim.value && !anim.anim.isRunning
            // Example: a run that stopped at 50x50 with target 100x100 is restarted by a call with
            // 100x100, because the value differs and nothing is running.
            if (sizeDelta != anim.anim.targetValue || changedmidanim) {
                // Recorded before launching so onSizeChanged reports where this run began.
                anim.startSize = anim.anim.value
                coroutineScope.launch {
                    val result = anim.anim.animateTo(sizeDelta, animationSpec)
                    // A run that is cancelled, or interrupted by a newer animateTo, never reaches
                    // this check, so only completed runs report.
                    if (result.endReason == AnimationEndReason.Finished)
                        onSizeChanged?.invoke(anim.startSize, result.endState.value)
                }
            }
        } else {
            // On the first call the Animatable starts at the requested size with a one-pixel
            // visibility threshold, so nothing animates yet.
            animData =
                AnimData(
                    Animatable(sizeDelta, IntSize.VectorConverter, IntSize(1, 1)),
                    sizeDelta
                )
        }
        return animData!!.anim.value
    }

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        val placeable: Placeable
        if (isLookingAhead) {
            // measure child with current constraints, and save them as the constraints we used for
            // target size.
            constraints.setTargetSize()
            placeable = measurable.measure(constraints)
        } else {
            // Otherwise, measure with the saved lookahead constraints, if there are any.
            placeable = measurable.measure(constraints.targetConstraints)
        }
        val measuredSize = IntSize(placeable.width, placeable.height)
        val expectedSize =
            if (isLookingAhead) {
                // Remember the size of the latest lookahead pass.
                lastSize = measuredSize
                measuredSize
            } else {
                // Example: lookahead measured 200x100, the animation is at 120x80 and the
                // constraints allow 150x150, so the layout is 120x80. Without a lookahead size,
                // the child's own size is the target.
                constraints.constrain(animateSize(if (lastSize.isValid) lastSize else measuredSize))
            }

        return layout(expectedSize.width, expectedSize.height) {
            // The child keeps its measured size, so with Center alignment a 200x100 child in a
            // 120x80 layout is placed at (-40, -10).
            val childOffset = alignment.align(measuredSize, expectedSize, layoutDirection)
            placeable.place(childOffset)
        }
    }

    data class AnimData(val anim: Animatable<IntSize, AnimationVector2D>, var startSize: IntSize)
}
