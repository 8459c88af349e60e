/*
 * Draws the password-reset flow as Jetpack Compose UI, choosing what to show from the step held in
 * the view model's observed state. PasswordResetScreen collects that state, then either builds a
 * scaffold with an app bar, a header, one card per reset option and a support link, or passes the
 * account-verification fields to AccountVerificationStepContent. User actions leave through
 * callbacks, either the caller's onNavigateBack or lambdas that call the view model. None of these
 * composables hold state of their own, so each recomposition reads fresh values from the collected
 * state.
 */
package app.passwordreset.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvaro.terence.sneaker.R
import com.callalin.presentation.viewmodels.passwordreset.PasswordResetEvent
import com.callalin.presentation.viewmodels.passwordreset.PasswordResetStep
import com.callalin.presentation.viewmodels.passwordreset.PasswordResetViewModel
import resetoption.ResetOption

/**
 * collectAsState turns uiState into Compose state, so every new value recomposes this function.
 * onNavigateBack belongs to the caller and is handed only to the app bar here.
 */
@Composable
fun PasswordResetScreen(
    viewModel: PasswordResetViewModel,
    onNavigateBack: () -> Unit
) {
    // The `by` delegate reads the current value, so each emission re-derives verificationState and
    // step below from the same snapshot.
    val screenState by viewModel.uiState.collectAsState()
    val verificationState = screenState.accountVerificationState
    val step = screenState.currentStep

    when (step) {
        // Scaffold passes its inner padding to the LazyColumn so the list starts below the app
        // bar. The extra 24dp horizontal inset is added after that padding.
        PasswordResetStep.InitialStep -> Scaffold(
            topBar = { PasswordResetAppBar(onNavigateBack) },
            containerColor = MaterialTheme.colorScheme.surface,
            content = { paddingValues ->
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                        .padding(horizontal = 24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The header is the first lazy item, so it scrolls away together with the
                    // options rather than staying pinned.
                    item { PasswordResetHeader() }

                    // Builds one card per entry in resetOptions. An empty list leaves only the
                    // header and the support link. The tapped option goes straight to
                    // viewModel.onOptionSelected.
                    items(screenState.resetOptions) { option ->
                        ResetOptionCard(
                            option = option,
                            onOptionSelected = { viewModel.onOptionSelected(it) }
                        )
                    }

                    // Placed as the last item, so the link sits after every option card and
                    // scrolls with them.
                    item { CustomerServiceLink { viewModel.onBackPressed() } }
                }
            }
        )

        PasswordResetStep.EmailStep -> {
            // The label depends on the countdown value. Above zero, the countdown string is
            // formatted with that number, so a countdown of 42 fills the format argument with 42.
            // At zero or below, the plain send-code label is used. The label is resolved here
            // because stringResource can only be called during composition.
            val sendCodeButtonText = if (verificationState.sendCodeButtonCountdown > 0) {
                stringResource(
                    R.string.account_verification_send_code_countdown,
                    verificationState.sendCodeButtonCountdown
                )
            } else {
                stringResource(R.string.account_verification_send_code_button)
            }
            // Every field comes from accountVerificationState, and every callback wraps its input
            // in a PasswordResetEvent sent through viewModel.onEvent. This composable therefore
            // keeps no logic for the step itself.
            AccountVerificationStepContent(
                emailAddress = verificationState.actualAccount,
                maskedEmail = verificationState.maskedAccount,
                isEmailEnabled = verificationState.accountFieldEnabled,
                onAccountChanged = {
                    viewModel.onEvent(PasswordResetEvent.AccountChanged(it))
                },
                verificationCode = verificationState.code,
                onVerificationCodeChanged = {
                    viewModel.onEvent(PasswordResetEvent.VerificationCodeChanged(it))
                },
                sendCodeButtonText = sendCodeButtonText,
                isSendCodeButtonEnabled = verificationState.sendCodeButtonEnabled,
                onSendCodeClicked = {
                    viewModel.onEvent(PasswordResetEvent.DismissClicked)
                },
                isVerifyButtonEnabled = verificationState.verifyButtonEnabled,
                onVerifyClicked = {
                    viewModel.onEvent(PasswordResetEvent.Dismissed)
                },
                onEmailPasswordResetClicked = {
                    viewModel.onEvent(PasswordResetEvent.ResetCompleted)
                },
                onBackClicked = {
                    viewModel.onEvent(PasswordResetEvent.NavigateBack)
                },
                isSendCodeButtonLoading = verificationState.sendCodeButtonLoading,
                isVerifyCodeLoading = verificationState.verifyCodeLoading,
                isCodeError = verificationState.codeError,
                codeErrorMessage = verificationState.codeErrorMessage
            )
        }

        else -> {}
    }
}

/**
 * The whole card is clickable and reports back the same option it was given. The icon's content
 * description reuses the title string, so a screen reader announces the option's title for the
 * icon.
 */
@Composable
fun ResetOptionCard(
    option: ResetOption,
    onOptionSelected: (ResetOption) -> Unit
) {
    // surfaceVariant sets the card background, and the texts below use onSurfaceVariant so they
    // keep contrast against it under any theme. The 8dp vertical padding separates neighbouring
    // cards in the list.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .clickable { onOptionSelected(option) },
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 1.dp
        )
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // A 36dp circle filled with the primary colour holds a 24dp white icon. That leaves a
            // 6dp ring on each side: (36 - 24) / 2 = 6.
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.primary),
                contentAlignment = Alignment.Center,
                content = {
                    Icon(
                        imageVector = option.icon,
                        contentDescription = stringResource(option.titleRes),
                        modifier = Modifier.size(24.dp),
                        tint = Color.White
                    )
                }
            )

            Spacer(modifier = Modifier.width(16.dp))

            // weight(1f) gives this column all the width left after the 36dp icon and the 16dp
            // spacer. Long titles or descriptions therefore wrap instead of widening the card.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = {
                    Text(
                        text = stringResource(option.titleRes),
                        modifier = Modifier.padding(bottom = 4.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium
                    )

                    Text(
                        text = stringResource(option.descriptionRes),
                        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(
                            alpha = 0.7f
                        ),
                        fontSize = 14.sp
                    )
                }
            )
        }
    }
}

/**
 * Shows the subtitle at 70% alpha of onSurface, with 32dp above it and 20dp below it before the
 * first card.
 */
@Composable
fun PasswordResetHeader() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
        content = {
            Text(
                text = stringResource(R.string.password_reset_header_subtitle),
                modifier = Modifier.padding(bottom = 20.dp),
                color = MaterialTheme.colorScheme.onSurface.copy(
                    alpha = 0.7f
                ),
                fontSize = 16.sp,
                textAlign = TextAlign.Start
            )
        }
    )
}

/**
 * clickable is applied after padding, so the touch target covers only the icon and the text, not
 * the 20dp above or the 24dp below.
 */
@Composable
fun CustomerServiceLink(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .padding(top = 20.dp, bottom = 24.dp)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        content = {
            Icon(
                imageVector = Icons.Filled.SupportAgent,
                contentDescription = stringResource(R.string.customer_service_icon_description),
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colorScheme.primary
            )

            Spacer(modifier = Modifier.width(4.dp))

            Text(
                text = stringResource(R.string.customer_service_link_text),
                color = MaterialTheme.colorScheme.primary,
                fontSize = 14.sp,
                textAlign = TextAlign.Start
            )
        }
    )
}

/**
 * The opt-in is required because TopAppBar is marked experimental in Material 3. Without it, the
 * call would not compile.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PasswordResetAppBar(onNavigateBack: () -> Unit) {
    // The 2dp shadow and the surface container colour keep the bar visually separate from the
    // list, which uses the same surface colour.
    TopAppBar(
        title = { Text(text = stringResource(R.string.password_reset_title)) },
        modifier = Modifier.shadow(2.dp),
        navigationIcon = {
            IconButton(onClick = onNavigateBack) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null
                )
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.surface
        )
    )
}
