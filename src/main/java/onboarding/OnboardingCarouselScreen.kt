/*
 * Draws the first-run carousel. The view model owns the page number and page count; this
 * composable picks the slide from the fixed list by that number and draws its picture, texts, dots
 * and main button. The main button moves to the next page until the last one, then either goes on
 * or opens the agreement dialog, whose open state lives only here. The caller decides what happens
 * next through onAgree and onReject.
 */
package onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.callalin.presentation.viewmodels.OnboardingCarouselViewModel
import com.zenvaro.terence.sneaker.R
import indicators.Dot

/**
 * The slide data is fixed and indexed by the view model's currentPage, so currentPage must stay
 * below three or the lookup throws. Only the second slide has a drawable; the others get an icon
 * chosen by imageType.
 */
private val slides = listOf(
    CarouselSlideData(
        titleRes = OnboardingText.INSTANCE.slide1Title,
        subtitleRes = OnboardingText.INSTANCE.slide1Subtitle,
        imageType = ImageType.FOLDER
    ),
    CarouselSlideData(
        imageRes = LockDrawable.INSTANCE.lock,
        titleRes = OnboardingText.INSTANCE.slide2Title,
        subtitleRes = OnboardingText.INSTANCE.slide2Subtitle,
        imageType = ImageType.LOCK
    ),
    CarouselSlideData(
        titleRes = OnboardingText.INSTANCE.slide3Title,
        subtitleRes = OnboardingText.INSTANCE.slide3Subtitle,
        imageType = ImageType.FINGERPRINT
    )
)

/**
 * Three intro slides. The start button on the last slide asks for the privacy agreement when
 * needsAgreement is true; otherwise it goes on at once through onAgree.
 */
@Composable
fun OnboardingCarouselScreen(
    viewModel: OnboardingCarouselViewModel,
    needsAgreement: Boolean,
    onAgree: () -> Unit,
    onReject: () -> Unit
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Kept with remember rather than rememberSaveable, so an open agreement dialog closes again
    // when the activity is recreated.
    var showAgreement by remember { mutableStateOf(false) }
    val slide = slides[uiState.currentPage]
    // With totalPages at 3, page 2 is the last, and pages 0 and 1 show the continue text.
    val isLast = uiState.currentPage == uiState.totalPages - 1

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(horizontal = 24.dp)
            .navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives this column all the height left over, which pushes the dots and the
        // button to the bottom.
        Column(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A 200 dp circle sits behind the picture, holding either a 120 dp drawable or a 96 dp
            // icon.
            Box(
                modifier = Modifier
                    .size(200.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.secondaryContainer),
                contentAlignment = Alignment.Center
            ) {
                // A drawable takes precedence over the icon, and imageType then has no effect.
                if (slide.imageRes != null) {
                    Image(
                        painter = painterResource(slide.imageRes),
                        contentDescription = null,
                        modifier = Modifier.size(120.dp)
                    )
                } else {
                    Icon(
                        imageVector = when (slide.imageType) {
                            ImageType.LOCK -> Icons.Filled.Lock
                            ImageType.FINGERPRINT -> Icons.Filled.Fingerprint
                            ImageType.FOLDER -> Icons.Filled.Folder
                        },
                        contentDescription = null,
                        modifier = Modifier.size(96.dp),
                        tint = MaterialTheme.colorScheme.onSecondaryContainer
                    )
                }
            }
            // Fixed gaps: 32 dp under the picture and 12 dp between the title and the subtitle.
            Spacer(Modifier.height(32.dp))
            Text(
                text = stringResource(slide.titleRes),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 26.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(12.dp))
            Text(
                text = stringResource(slide.subtitleRes),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        }

        Row(modifier = Modifier.padding(bottom = 16.dp)) {
            // Draws one dot per page the view model counts, not one per entry in slides.
            for (page in 0 until uiState.totalPages) {
                Dot(active = page == uiState.currentPage)
            }
        }
        // Three outcomes: the next page before the last one, the dialog on the last page when
        // agreement is needed, otherwise onAgree at once.
        Button(
            onClick = {
                if (!isLast) {
                    viewModel.nextPage()
                } else if (needsAgreement) {
                    showAgreement = true
                } else {
                    onAgree()
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 32.dp)
                .height(52.dp),
            shape = CircleShape
        ) {
            // The label switches to the start text on the last page.
            Text(
                text = stringResource(
                    if (isLast) OnboardingText.INSTANCE.startButton
                    else OnboardingText.INSTANCE.continueButton
                ),
                fontSize = 17.sp
            )
        }
    }

    // Dismissing only closes the dialog, and agreeing closes it and calls onAgree. Rejecting calls
    // onReject and leaves showAgreement as it is, so the dialog stays open unless the caller moves
    // away.
    if (showAgreement) {
        AlertDialog(
            onDismissRequest = { showAgreement = false },
            title = { Text(stringResource(R.string.onboarding_agreement_title)) },
            text = { Text(stringResource(R.string.onboarding_agreement_content)) },
            confirmButton = {
                Button(onClick = {
                    showAgreement = false
                    onAgree()
                }, content = CarouselComposables.agreeButton)
            },
            dismissButton = {
                OutlinedButton(onClick = onReject, content = CarouselComposables.rejectButton)
            }
        )
    }
}
