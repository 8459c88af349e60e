/*
 * Produces particles over time for an overlay: each emit call adds the frame's seconds to a
 * pending time budget, turns whole multiples of the builder's interval into particles, and keeps
 * the remainder for the next frame. Each particle takes a random spec, sprite and color from the
 * OverlayParams, an origin resolved against the draw area, and a velocity built from a random
 * speed and angle. Emission stops once elapsed time reaches the builder's duration, and a zero
 * duration never stops.
 */
package particles

import java.util.Random
import kotlin.math.cos
import kotlin.math.sin

import overlay.OverlayParams
import overlay.Size2
import overlay.Size2.AbsoluteSize
import overlay.Size2.OverlayPosition
import overlay.Variation

import model.DrawArea
import model.ParticleSpec
import model.Sprite
import model.Vector2

class ParticleEmitter(
    private val emitterConfig: EmitterBuilder,
    private val scale: Float,
    private val random: Random = Random()
) : ParticleGenerator() {
    private var particleCount = 0
    /**
     * Total time passed to emit, in milliseconds; zero also marks the first frame for the clamp in
     * emit.
     */
    private var elapsedMillis = 0f
    /**
     * Seconds received but not yet turned into particles.
     */
    private var pendingTime = 0f

    private fun createParticle(party: OverlayParams, drawArea: DrawArea): Particle {
        particleCount++

        val template = party.particleSpecs()[random.nextInt(party.particleSpecs().size)]

        val particleOrigin = resolveSize(party.position(), drawArea)
        val particlePosition = Vector2(particleOrigin.x(), particleOrigin.y())
        // Size is scaled here, and the same scale is also stored on the particle.
        val particleSize = template.size() * scale
        val particleSpread = sampleTemplateSpread(template)
        val particleSprite = party.sprites().random()
        val particleColor = party.colors()[random.nextInt(party.colors().size)].toInt()
        val particleLifetime = party.lifetime()
        val particleRotate = party.rotate()
        val particleVelocity = randomVelocity(party)
        val particleGravity = party.gravity()
        val particleFade = party.variation().sample() * party.variation().fadeFactor()
        val particleDrift = party.variation().sample() * party.variation().driftFactor()
        val particleScale = scale

        return Particle(
            position = particlePosition,
            color = particleColor,
            size = particleSize,
            spread = particleSpread,
            sprite = particleSprite,
            lifetime = particleLifetime,
            rotate = particleRotate,
            velocity = particleVelocity,
            gravity = particleGravity,
            drift = particleDrift,
            fade = particleFade,
            scale = particleScale
        )
    }

    private fun resolveSize(size: Size2, drawArea: DrawArea): AbsoluteSize = when (size) {
        is AbsoluteSize -> AbsoluteSize(size.x(), size.y())
        is OverlayPosition -> AbsoluteSize(size.x().toFloat() * drawArea.width, size.y().toFloat() * drawArea.height)
    }

    private fun randomAngle(party: OverlayParams): Double {
        // Zero spread always fires along the exact angle.
        if (party.spread() == 0) {
            return party.angle().toDouble()
        }
        // For example, angle 90 and spread 60 give a range of 60 to 120 degrees.
        val min = party.angle() - party.spread() / 2
        val max = party.angle() + party.spread() / 2
        return min + (max - min) * random.nextDouble()
    }

    private fun List<Sprite>.random(): Sprite = this[random.nextInt(size)]

    private fun randomSpeed(party: OverlayParams): Float {
        // A maxSpeed of -1 means a fixed speed; otherwise, e.g., speed 10 and maxSpeed 30 give 10
        // up to 30.
        if (party.maxSpeed() == -1f) return party.speed()
        val diff = party.maxSpeed() - party.speed()
        return party.speed() + diff * random.nextFloat()
    }

    private fun randomVelocity(party: OverlayParams): Vector2 {
        val speed = randomSpeed(party)
        // Degrees become radians, so 0 points along +x and 90 along +y.
        val angle = Math.toRadians(randomAngle(party))
        val x = cos(angle).toFloat() * speed
        val y = speed * sin(angle).toFloat()
        return Vector2(x, y)
    }

    private fun isDurationElapsed(): Boolean {
        // Zero duration means the emitter never counts as elapsed.
        return emitterConfig.durationMillis != 0L && elapsedMillis >= emitterConfig.durationMillis
    }

    override fun emit(deltaSeconds: Float, party: OverlayParams, drawArea: DrawArea): List<Particle> {
        pendingTime += deltaSeconds

        // On the first frame, never accumulate more time than the whole emitter duration.
        val maxDeltaSeconds = (emitterConfig.durationMillis / 1000f)
        if (elapsedMillis == 0f && deltaSeconds > maxDeltaSeconds) {
            pendingTime = maxDeltaSeconds
        }

        val newParticles = if (pendingTime >= emitterConfig.interval && !isDurationElapsed()) {
            // For example, interval 0.02 and pending 0.05 give 2 particles, leaving 0.01 for the
            // next frame.
            val particleCount = (pendingTime / emitterConfig.interval).toInt()
            List(particleCount) { createParticle(party, drawArea) }
                .also { pendingTime %= emitterConfig.interval }
        } else {
            emptyList()
        }

        // Time advances after emitting, so the frame that crosses the duration still produces its
        // particles.
        elapsedMillis += deltaSeconds * 1000
        return newParticles
    }

    override fun isFinished(): Boolean {
        // Only a positive duration can finish, so a zero-duration emitter runs on.
        return emitterConfig.durationMillis > 0 && elapsedMillis >= emitterConfig.durationMillis
    }

    private fun Variation.sample(): Float = if (enabled()) {
        // The direction lies in [-1, 1), so value 1 with deviation 0.2 samples between 0.8 and
        // 1.2; a disabled variation gives 0.
        val deviationWithDirection = random.nextFloat() * 2 - 1
        value() + value() * deviation() * deviationWithDirection
    } else {
        0f
    }

    private fun sampleTemplateSpread(template: ParticleSpec): Float {
        // Spread grows by up to spreadVariation of itself, e.g. spread 10 and variation 0.5 give
        // 10 up to just under 15.
        return template.spread() + (template.spread() * (random.nextFloat() * template.spreadVariation()))
    }
}
