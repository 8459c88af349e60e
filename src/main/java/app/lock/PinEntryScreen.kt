/*
 * Draws the numeric PIN pad used both to unlock and to set up a PIN. Two public overloads adapt
 * their parameters to one private PinPad. The unlock overload passes the fixed digit order and a
 * shake trigger; the setup overload passes an order that can be shuffled and never shakes. PinPad
 * draws a title, an instruction, four dots and a three-by-three grid plus a bottom row, and
 * reports taps through onDigit and onDelete.
 */
package app.lock

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * There are always four dots; a dotCount of 4 or more fills all of them.
 */
private const val PIN_LENGTH = 4
/**
 * Key order for the unlock pad: 1 to 9 fill the grid and 0 is the tenth key, placed in the bottom
 * row.
 */
private val DIGITS = listOf('1', '2', '3', '4', '5', '6', '7', '8', '9', '0')

/**
 * PIN pad of the unlock screen. The row of dots shakes each time shakeTrigger changes value.
 */
@Composable
fun PinEntryScreen(
    title: String,
    instruction: String,
    isError: Boolean,
    pinLength: Int,
    shakeTrigger: Boolean,
    onDigit: (String) -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier
) {
    // onDigit here takes a String, so each Char is converted before it is passed on.
    PinPad(title, instruction, isError, pinLength, shakeTrigger, DIGITS, { onDigit(it.toString()) }, onDelete, modifier)
}

/**
 * PIN pad of the setup screen. pinValue is shown above the prompt (empty shows nothing); with
 * enableScrambledKeypad the digits are placed in a random order once.
 */
@JvmName("PinEntryScreenForSetup")
@Composable
fun PinEntryScreen(
    pinValue: String,
    statusText: String,
    isError: Boolean,
    enteredDigits: Int,
    enableScrambledKeypad: Boolean,
    onDigit: (Char) -> Unit,
    onBackspace: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The shuffle is redone only when enableScrambledKeypad changes or the pad leaves composition,
    // not on each recomposition. Both overloads have the same JVM parameter types, which is why
    // this one carries its own @JvmName.
    val keys = remember(enableScrambledKeypad) { if (enableScrambledKeypad) DIGITS.shuffled() else DIGITS }
    // pinValue fills the title slot and shakeTrigger is a constant false, so the setup pad never
    // shakes.
    PinPad(pinValue, statusText, isError, enteredDigits, false, keys, onDigit, onBackspace, modifier)
}

@Composable
private fun PinPad(
    title: String,
    instruction: String,
    isError: Boolean,
    dotCount: Int,
    shakeTrigger: Boolean,
    keys: List<Char>,
    onDigit: (Char) -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier
) {
    // Horizontal offset of the dot row in dp, animated by the effect below.
    val shake = remember { Animatable(0f) }
    // The first run only stores the start value, so the dots do not shake on open.
    val lastTrigger = remember { booleanArrayOf(shakeTrigger) }
    // The effect restarts whenever shakeTrigger flips, and a flip during a shake cancels the shake
    // and starts it again. lastTrigger sits in a BooleanArray so that writing to it does not cause
    // a recomposition.
    LaunchedEffect(shakeTrigger) {
        if (lastTrigger[0] != shakeTrigger) {
            lastTrigger[0] = shakeTrigger
            // Five 50 ms steps, about 250 ms in all, ending back at 0.
            for (x in listOf(16f, -16f, 10f, -10f, 0f)) {
                shake.animateTo(x, tween(50))
            }
        }
    }
    val textColor = if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface

    Column(
        modifier = modifier.padding(horizontal = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        if (title.isNotEmpty()) {
            Text(text = title, style = MaterialTheme.typography.titleLarge, color = MaterialTheme.colorScheme.onSurface)
            Spacer(Modifier.height(8.dp))
        }
        Text(text = instruction, color = textColor, textAlign = TextAlign.Center, fontSize = 16.sp)
        Spacer(Modifier.height(24.dp))
        Row(
            modifier = Modifier.offset(x = shake.value.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Dot i is filled when i < dotCount, so with 2 digits entered the first two dots are
            // filled.
            repeat(PIN_LENGTH) { i ->
                val filled = i < dotCount
                Box(
                    modifier = Modifier
                        .size(14.dp)
                        .clip(CircleShape)
                        .background(if (filled) textColor else MaterialTheme.colorScheme.surface)
                        .border(1.dp, textColor, CircleShape)
                )
            }
        }
        Spacer(Modifier.height(40.dp))
        // 3 rows of three digits, then the last digit between an empty cell and backspace.
        for (row in 0 until 3) {
            Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                for (col in 0 until 3) {
                    // keys[0] to keys[8] fill the grid row by row, so keys must hold at least ten
                    // entries.
                    DigitKey(keys[row * 3 + col], onDigit)
                }
            }
            Spacer(Modifier.height(16.dp))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(24.dp), verticalAlignment = Alignment.CenterVertically) {
            // An empty cell the size of a key keeps the last digit under the middle column.
            Spacer(Modifier.size(72.dp))
            DigitKey(keys[9], onDigit)
            Box(
                modifier = Modifier
                    .size(72.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onDelete),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.Backspace,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onSurface
                )
            }
        }
    }
}

@Composable
private fun DigitKey(digit: Char, onDigit: (Char) -> Unit) {
    Box(
        modifier = Modifier
            .size(72.dp)
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .clickable { onDigit(digit) },
        contentAlignment = Alignment.Center
    ) {
        Text(text = digit.toString(), fontSize = 28.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}
