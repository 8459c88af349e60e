/*
 * Shows the final onboarding screen in Jetpack Compose: a circular image, a title and a subtitle
 * centered above a full-width pill button, with a background overlay layered on top. The screen
 * height drives all sizing. It picks one of two size presets at a 700dp threshold, and it scales
 * the button height and bottom spacing by fixed fractions within set bounds. Tapping the button
 * calls onGetStartedClick directly. The screen keeps no state of its own, so every value is
 * recomputed from the current configuration on recomposition.
 */
package onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import overlayconfig.OverlayParams
import overlayconfig.OverlayPosition
import overlay.ScreenBackgroundOverlay
import particles.OverlayDuration
import java.util.concurrent.TimeUnit

@Composable
fun OnboardingCompleteScreen(
    onGetStartedClick: () -> Unit,
    onBackClick: () -> Unit
) {
    val configuration = LocalConfiguration.current
    // The comparison is strict, so a height of exactly 700dp gets the smaller preset. For example,
    // 800dp selects the 240dp image and 28sp title, while 700dp selects 180dp and 24sp.
    val isTall = configuration.screenHeightDp.dp > 700.dp

    val imageSize: Dp = if (isTall) 240.dp else 180.dp
    val imageSpacing: Dp = if (isTall) 32.dp else 24.dp
    val titleSize = if (isTall) 28.sp else 24.sp
    val textSpacing = if (isTall) 16.dp else 12.dp
    val subtitleSize = if (isTall) 17.sp else 16.sp
    // Raw screen height in dp, used below as the base for the fractional button height and bottom
    // padding.
    val screenHeight = configuration.screenHeightDp.dp

    val horizontalPadding = 24.dp
    val surfaceModifier = Modifier.fillMaxSize()

    // Surface lays out its children in a Box. The overlay is emitted after the Column, so it is
    // drawn over the screen content rather than behind it.
    Surface(
        modifier = surfaceModifier,
        color = MaterialTheme.colorScheme.background
    ) {
        // The top inset is a fixed 50dp. navigationBarsPadding adds the system navigation bar
        // height at the bottom so the button is not hidden behind it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = horizontalPadding, top = 50.dp, end = horizontalPadding)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) gives this column whatever height remains after the button column is
            // measured. This centers the image and text in the space above the button on any
            // screen height.
            Column(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // clip comes before background so both the fill and the cropped image are confined
                // to the circle.
                Box(
                    modifier = Modifier
                        .size(imageSize)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.secondaryContainer),
                    contentAlignment = Alignment.Center
                ) {
                    // ContentScale.Crop fills the circle completely, trimming the image edges
                    // instead of letterboxing. The title string doubles as the accessibility
                    // description.
                    Image(
                        painter = painterResource(OnboardingImages.completeImage()),
                        contentDescription = stringResource(OnboardingCompleteStrings.INSTANCE.title),
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                }
                Spacer(modifier = Modifier.height(imageSpacing))

                Text(
                    text = stringResource(OnboardingCompleteStrings.INSTANCE.title),
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = titleSize,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = (-0.5).sp,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(textSpacing))

                // Line height is 1.4 times the font size, for example 17sp gives 23.8sp and 16sp
                // gives 22.4sp. The 360dp cap keeps long lines readable on wide screens.
                Text(
                    text = stringResource(OnboardingCompleteStrings.INSTANCE.subtitle),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = subtitleSize,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .padding(horizontal = 24.dp)
                        .widthIn(max = 360.dp),
                    lineHeight = (subtitleSize.value * 1.4).sp
                )
            }

            // Sizes scale with the screen height, clamped to a fixed range
            val buttonFraction = 0.067f
            val buttonMin = 48.dp
            val buttonMax = 56.dp
            // Bottom spacing is 5% of the screen height clamped to 24–32dp. For example, 800dp
            // gives 40dp, which clamps to 32dp, and 500dp gives 25dp, which is kept.
            val bottomSpacingFraction = 0.05f
            val bottomSpacingMin = 24.dp
            val bottomSpacingMax = 32.dp

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = (screenHeight * bottomSpacingFraction)
                            .coerceAtLeast(bottomSpacingMin)
                            .coerceAtMost(bottomSpacingMax)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Height is 6.7% of the screen height clamped to 48–56dp. For example, 800dp gives
                // 53.6dp, 900dp gives 60.3dp clamped to 56dp, and 600dp gives 40.2dp raised to
                // 48dp. Because min is below max, the order of the two coercions does not change
                // the result.
                Button(
                    onClick = onGetStartedClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                        .height(
                            (screenHeight * buttonFraction)
                                .coerceAtMost(buttonMax)
                                .coerceAtLeast(buttonMin)
                        ),
                    shape = CircleShape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.primary
                    ),
                    content = CompleteScreenComposables.completeButton
                )
            }
        }

        // One overlay entry is passed, positioned by OverlayPosition.Fraction and given a duration
        // built from OverlayDuration. It fills the whole Surface so its fractional position is
        // measured against the full screen area.
        ScreenBackgroundOverlay.Draw(
            modifier = Modifier.fillMaxSize(),
            overlays = listOf(
                OverlayParams(
                    position = OverlayPosition.Fraction(0.5, 0.10),
                    duration = OverlayDuration(1L, TimeUnit.SECONDS).amount(30)
                )
            )
        )

    }
}
