/*
 * Two onboarding pages, the storage-permission page and the PIN introduction, share one private
 * layout, OnboardingInfoPage. It takes resource ids for the image, title and subtitle, plus the
 * main button's content and the callbacks. The storage page passes a skip callback and its own
 * button text. The PIN page passes null, which hides the skip link and enlarges the button's
 * bottom padding, and it reuses a prepared button content. Every tap only calls back to the
 * caller.
 */
package onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import buttons.CircularBackButton
import com.zenvaro.terence.sneaker.R

/**
 * Asks for storage access. The caller requests the permission in onAllowClick.
 */
@Composable
fun OnboardingStoragePermissionScreen(
    onAllowClick: () -> Unit,
    onSkipClick: () -> Unit,
    onBackClick: () -> Unit
) {
    // The trailing lambda becomes buttonContent, so this Text is drawn inside the main button.
    OnboardingInfoPage(
        imageRes = PermissionDrawables.INSTANCE.permissionIllustration,
        titleRes = StoragePermissionStrings.INSTANCE.title,
        subtitleRes = StoragePermissionStrings.INSTANCE.subtitle,
        onButtonClick = onAllowClick,
        onBackClick = onBackClick,
        onSkipClick = onSkipClick
    ) {
        Text(text = stringResource(StoragePermissionStrings.INSTANCE.button), fontSize = 17.sp)
    }
}

/**
 * Introduces the PIN the user sets next.
 */
@Composable
fun OnboardingPinTransitionScreen(
    onContinueClick: () -> Unit,
    onBackClick: () -> Unit
) {
    // A null onSkipClick removes the skip link and gives the button 32dp of bottom padding instead
    // of 8dp.
    OnboardingInfoPage(
        imageRes = LockDrawable.INSTANCE.lock,
        titleRes = PinTransitionStrings.INSTANCE.title,
        subtitleRes = PinTransitionStrings.INSTANCE.subtitle,
        onButtonClick = onContinueClick,
        onBackClick = onBackClick,
        onSkipClick = null,
        buttonContent = PinTransitionComposables.pinTransitionButton
    )
}

// Image in a circle, title and subtitle, a main button at the bottom and an optional skip link.
@Composable
private fun OnboardingInfoPage(
    imageRes: Int,
    titleRes: Int,
    subtitleRes: Int,
    onButtonClick: () -> Unit,
    onBackClick: () -> Unit,
    onSkipClick: (() -> Unit)?,
    buttonContent: @Composable RowScope.() -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // The column has no bottom padding of its own; navigationBarsPadding keeps the button and
        // skip link above the system navigation bar.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 24.dp, top = 50.dp, end = 24.dp)
                .navigationBarsPadding(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) takes all the height left after the button and skip link. The image and
            // texts are centred in that space while the button stays at the bottom.
            Column(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Clipped to a 200dp circle. The null contentDescription makes the image
                // decorative for accessibility services.
                Image(
                    painter = painterResource(imageRes),
                    contentDescription = null,
                    modifier = Modifier
                        .size(200.dp)
                        .clip(CircleShape)
                )
                Spacer(Modifier.height(32.dp))
                Text(
                    text = stringResource(titleRes),
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 26.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = stringResource(subtitleRes),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
            }
            // Worked spacing below the button: with a skip link there is 8dp, then the link's 8dp
            // top padding, its text and its 24dp bottom padding; without a link there is 32dp.
            Button(
                onClick = onButtonClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = if (onSkipClick == null) 32.dp else 8.dp)
                    .height(52.dp),
                shape = CircleShape,
                content = buttonContent
            )
            if (onSkipClick != null) {
                // clickable comes before padding in the modifier chain, so the padding is part of
                // the tap area.
                Text(
                    text = stringResource(R.string.onboarding_permission_skip_button),
                    modifier = Modifier
                        .clickable(onClick = onSkipClick)
                        .padding(top = 8.dp, bottom = 24.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
        // Drawn last in the Box, so it lies over the column at the top-left, as on the login
        // screen.
        CircularBackButton(
            onClick = onBackClick,
            modifier = Modifier
                .padding(start = 20.dp, top = 36.dp)
                .align(Alignment.TopStart)
        )
    }
}
