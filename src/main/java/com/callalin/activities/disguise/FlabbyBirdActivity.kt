/*
 * The whole game lives in GameView. Touches flap the bird and start rounds. onDraw advances the
 * physics by the frame time and, while a round runs, asks for the next frame. A long press calls
 * openRealApp, which goes through the lock screen when any lock is set and straight home
 * otherwise. onActivityResult completes the lock-screen path.
 */
package com.callalin.activities.disguise

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.callalin.activities.sneaker.NewHomeActivity
import com.callalin.lock.app.AppLockManager
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityFlabbyBirdBinding

/**
 * Disguise shown while the ".fake" launcher alias is enabled: a tap-to-fly game. A long press
 * leaves it for the real app through the lock screen, as the splash would.
 */
class FlabbyBirdActivity : AppCompatActivity() {

    private val requestCodeLock = 101

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityFlabbyBirdBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_flabby_bird)
        val game = GameView(this)
        // A long press still delivers its ACTION_DOWN first, so the bird flaps once before the app
        // opens.
        game.setOnLongClickListener {
            openRealApp()
            true
        }
        (binding.root as android.view.ViewGroup).addView(game)
    }

    private fun openRealApp() {
        if (AppLockManager.hasAnyLock()) {
            AppLockManager.startLockActivity(this, requestCodeLock)
        } else {
            startHome()
        }
    }

    private fun startHome() {
        startActivity(Intent(this, NewHomeActivity::class.java))
        // Finished so that back from the home screen does not return to the game.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Like the splash, 105 from the lock screen counts as a pass.
        if (requestCode == requestCodeLock && (resultCode == RESULT_OK || resultCode == 105)) {
            startHome()
        }
    }

    /**
     * The bird falls under gravity and a tap makes it flap up; pipes scroll in from the right.
     * Hitting a pipe or the ground ends the round, and the next tap starts a new one.
     */
    private class GameView(context: Context) : View(context) {
        private val birdPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(255, 193, 7) }
        private val pipePaint = Paint().apply { color = Color.rgb(76, 175, 80) }
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textAlign = Paint.Align.CENTER
        }
        /**
         * Every size and speed below is in dp times density, so the game plays the same at any
         * screen density.
         */
        private val density = resources.displayMetrics.density
        private val birdRadius = 16 * density
        private val pipeWidth = 64 * density
        private val gap = 180 * density

        // Each pipe is its left edge and the top of its gap.
        private val pipes = ArrayList<FloatArray>()
        private var birdY = 0f
        private var velocity = 0f
        private var score = 0
        /**
         * running and over both false is the start screen; over true is the end screen after a
         * crash.
         */
        private var running = false
        private var over = false
        private var lastFrame = 0L

        init {
            setBackgroundColor(Color.rgb(79, 195, 247))
            isClickable = true
            // Both flags let super.onTouchEvent track long presses for the listener set in
            // onCreate.
            isLongClickable = true
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (!running) start()
                // Sets the speed rather than adding to it, so every flap gives the same 420 dp/s
                // lift whatever the fall speed.
                velocity = -420 * density
            }
            return super.onTouchEvent(event)
        }

        private fun start() {
            pipes.clear()
            birdY = height / 2f
            velocity = 0f
            score = 0
            over = false
            running = true
            // Reset so the first step does not count the time spent on the start or end screen.
            lastFrame = System.nanoTime()
            invalidate()
        }

        private fun step(seconds: Float) {
            // Gravity of 1200 dp/s² is applied to the velocity before the position moves.
            velocity += 1200 * density * seconds
            birdY += velocity * seconds
            // The bird never moves sideways; the pipes pass it at a third of the view's width.
            val birdX = width / 3f
            val speed = 160 * density * seconds
            for (pipe in pipes) {
                // A point is scored in the step where a pipe's right edge goes from at or past the
                // bird's centre to left of it, so each pipe counts once.
                val wasAhead = pipe[0] + pipeWidth >= birdX
                pipe[0] -= speed
                if (wasAhead && pipe[0] + pipeWidth < birdX) score++
            }
            pipes.removeAll { it[0] + pipeWidth < 0 }
            // A new pipe spawns at the right edge once the last one has moved 260 dp in. At 160
            // dp/s, that is about every 1.6 s.
            if (pipes.isEmpty() || pipes.last()[0] < width - 260 * density) {
                // The gap top is random between 80 dp and height minus gap minus 80 dp, so both
                // halves are at least 80 dp tall. For example, an 800 dp height gives tops from 80
                // to 540 dp.
                val top = 80 * density + Math.random().toFloat() * (height - gap - 160 * density)
                pipes.add(floatArrayOf(width.toFloat(), top))
            }
            // Treats the bird as a square of side 2 × birdRadius. A hit is horizontal overlap with
            // the pipe plus reaching above the gap's top or below its bottom.
            val hitPipe = pipes.any {
                birdX + birdRadius > it[0] && birdX - birdRadius < it[0] + pipeWidth &&
                    (birdY - birdRadius < it[1] || birdY + birdRadius > it[1] + gap)
            }
            if (hitPipe || birdY + birdRadius > height || birdY - birdRadius < 0) {
                running = false
                over = true
            }
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            if (running) {
                val now = System.nanoTime()
                // The step is capped at 0.05 s, so after a 200 ms stall the bird moves only 50 ms'
                // worth and cannot skip through a pipe.
                step(((now - lastFrame) / 1e9f).coerceAtMost(0.05f))
                lastFrame = now
            }
            for (pipe in pipes) {
                canvas.drawRect(RectF(pipe[0], 0f, pipe[0] + pipeWidth, pipe[1]), pipePaint)
                canvas.drawRect(RectF(pipe[0], pipe[1] + gap, pipe[0] + pipeWidth, height.toFloat()), pipePaint)
            }
            // Before the first round the bird sits mid-screen; after a crash it stays where it
            // hit.
            canvas.drawCircle(width / 3f, if (running || over) birdY else height / 2f, birdRadius, birdPaint)
            textPaint.textSize = 48 * density
            canvas.drawText(score.toString(), width / 2f, 96 * density, textPaint)
            if (!running) {
                textPaint.textSize = 22 * density
                val hint = context.getString(if (over) R.string.flabby_game_over else R.string.flabby_tap_to_start)
                canvas.drawText(hint, width / 2f, height * 0.7f, textPaint)
            } else {
                // The next frame is requested only while running, so the loop stops when a round
                // ends, and start restarts it with invalidate.
                postInvalidateOnAnimation()
            }
        }
    }
}
