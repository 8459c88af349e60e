/*
 * Holds reusable composable lambdas for the fixed items of a directory detail lazy grid: section
 * titles for sub-albums and media, a 16 dp spacer between sections, and a loading indicator.
 */
package d7

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenvaro.terence.sneaker.R
import dialogs.moreLoadingIndicator
import dialogs.sectionTitle

/** Fixed items of the directory detail grid. */
object DirectoryDetailComposables {
    /**
     * Each lambda is stored once as a val, so it can be passed directly as grid item content; the
     * empty lambda gives sectionTitle no action.
     */
    val subAlbumsHeader: (@Composable LazyGridItemScope.() -> Unit) = {
        sectionTitle(stringResource(R.string.sub_albums), {})
    }
    val sectionSpacer: (@Composable LazyGridItemScope.() -> Unit) = {
        Spacer(Modifier.height(16.dp))
    }
    val mediaHeader: (@Composable LazyGridItemScope.() -> Unit) = {
        sectionTitle(stringResource(R.string.section_media), {})
    }
    /**
     * Always shows the indicator in its loading state.
     */
    val loadingGridItemScope: (@Composable LazyGridItemScope.() -> Unit) = {
        moreLoadingIndicator(loading = true)
    }
}
