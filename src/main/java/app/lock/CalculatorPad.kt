/*
 * Draws a working four-function calculator and lets a caller inspect each expression before it is
 * computed. press() edits the input string held in Compose state, and on = it asks onInput whether
 * to go on. evaluate() then parses the string into numbers and operators and computes × and ÷
 * before + and −. The display and keypad are redrawn from that one input string.
 */
package app.lock

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The minus, times and divide characters here are the key symbols, not ASCII, so a '-' from a
 * negative result is not taken as an operator.
 */
private const val OPERATORS = "+−×÷"

/**
 * Four rows of four keys, drawn top to bottom and left to right; every key label is handed to
 * press().
 */
private val KEY_ROWS = listOf(
    listOf("7", "8", "9", "÷"),
    listOf("4", "5", "6", "×"),
    listOf("1", "2", "3", "−"),
    listOf("C", "0", "=", "+")
)

/**
 * A plain calculator keypad with its display. On = the typed text goes to onInput first: false
 * clears the display, true lets the pad work out the expression (if it has an operator) and pass
 * the result to displayResult. C empties the display and calls onClear.
 */
@Composable
fun CalculatorPad(
    onInput: (String) -> Boolean,
    onClear: () -> Unit,
    displayHint: String,
    modifier: Modifier = Modifier,
    label: String,
    displayResult: (String) -> Unit
) {
    var input by remember { mutableStateOf("") }

    fun press(key: String) {
        when {
            key == "C" -> {
                input = ""
                onClear()
            }
            key == "=" -> {
                // An empty display ignores =, so onInput is never called with empty text.
                if (input.isEmpty()) return
                if (!onInput(input)) {
                    input = ""
                    return
                }
                // Text without an operator, such as a typed passcode 1234, stays on the display
                // unchanged.
                if (input.any { it in OPERATORS }) {
                    // A trailing operator is dropped first, so 5+ is computed as 5.
                    val result = evaluate(input.trimEnd { it in OPERATORS })
                    // Division by zero leaves an empty display
                    input = result ?: ""
                    // displayResult hears only about a computed value, never about a cleared
                    // display.
                    if (result != null) displayResult(result)
                }
            }
            key in OPERATORS -> {
                // An operator needs a number before it; a second one replaces the first
                if (input.isEmpty()) return
                // Example: 5+ followed by × gives 5×.
                input = if (input.last() in OPERATORS) input.dropLast(1) + key else input + key
            }
            else -> input += key
        }
    }

    Column(modifier = modifier.padding(horizontal = 24.dp), verticalArrangement = Arrangement.Bottom) {
        if (label.isNotEmpty()) {
            Text(
                text = label,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.End
            )
        }
        // The hint is shown in the outline colour while nothing is typed.
        Text(
            text = input.ifEmpty { displayHint },
            fontSize = 48.sp,
            maxLines = 1,
            color = if (input.isEmpty()) MaterialTheme.colorScheme.outline else MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.End,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp)
        )
        KEY_ROWS.forEach { row ->
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                row.forEach { key ->
                    val isAction = key in OPERATORS || key == "=" || key == "C"
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(1f)
                            .padding(vertical = 6.dp)
                            .clip(CircleShape)
                            .background(
                                if (isAction) MaterialTheme.colorScheme.primaryContainer
                                else MaterialTheme.colorScheme.surfaceVariant
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        TextButton(onClick = { press(key) }, modifier = Modifier.fillMaxWidth()) {
                            Text(text = key, fontSize = 26.sp, color = MaterialTheme.colorScheme.onSurface)
                        }
                    }
                }
            }
        }
    }
}

// × and ÷ before + and −; returns null when the result is not a finite number
private fun evaluate(expression: String): String? {
    val numbers = mutableListOf<Double>()
    val ops = mutableListOf<Char>()
    val current = StringBuilder()
    // Splits at each operator: 12+3×4 gives numbers 12, 3, 4 and ops +, ×.
    expression.forEachIndexed { i, c ->
        // A leading "-" comes from an earlier negative result and belongs to the number
        if (c in OPERATORS && i > 0) {
            numbers.add(current.toString().toDouble())
            ops.add(c)
            current.clear()
        } else {
            current.append(c)
        }
    }
    numbers.add(current.toString().toDouble())

    // First pass folds × and ÷ into the numbers, leaving only + and −
    val terms = mutableListOf(numbers[0])
    val termOps = mutableListOf<Char>()
    // For 12+3×4, the + starts a new term and the × multiplies the last term, so terms are 12 and
    // 12, termOps holds +, and the result is 24.
    ops.forEachIndexed { i, op ->
        when (op) {
            '×' -> terms[terms.lastIndex] = terms.last() * numbers[i + 1]
            '÷' -> terms[terms.lastIndex] = terms.last() / numbers[i + 1]
            else -> {
                termOps.add(op)
                terms.add(numbers[i + 1])
            }
        }
    }
    var result = terms[0]
    // Applies the remaining + and − left to right, so 10−2+3 is 11.
    termOps.forEachIndexed { i, op ->
        result = if (op == '+') result + terms[i + 1] else result - terms[i + 1]
    }
    // 5÷0 gives Infinity and 0÷0 gives NaN; both are reported as null.
    if (result.isNaN() || result.isInfinite()) return null
    // Whole values under 1e15 print as a Long without a decimal point, so 6÷2 gives 3 while 7÷2
    // gives 3.5; larger whole values keep Double's own text, such as 1.0E15.
    return if (result == Math.floor(result) && Math.abs(result) < 1e15) result.toLong().toString() else result.toString()
}
