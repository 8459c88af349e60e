/*
 * Builds database flows of upload records for one transfer state, paged from an offset that this
 * view model tracks itself. Each emitted list moves loadedCount to the offset plus the list size,
 * so the next loadMore call starts right after the rows already delivered.
 */
package com.callalin.activities.transfer

import app.util.UserHelper
import com.callalin.activities.base.BaseVM
import com.callalin.database.transfer.TransferRecordInfo
import com.callalin.database.transfer.VaultDatabaseHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

/**
 * Upload records of the signed-in user for the transfer list. With loadMore the rows after the
 * ones already shown are returned (for appending); otherwise all of them (for replacing).
 */
class TransferListVm : BaseVM() {
    // rows delivered so far, the offset of the next loadMore
    private var loadedCount = 0

    fun getTasks(loadMore: Boolean): Flow<List<TransferRecordInfo>> {
        return observe(STATE_TRANSFERRING, loadMore)
    }

    fun getCompletedTasks(loadMore: Boolean): Flow<List<TransferRecordInfo>> {
        return observe(STATE_COMPLETED, loadMore)
    }

    private fun observe(state: Int, loadMore: Boolean): Flow<List<TransferRecordInfo>> {
        // Example: a call with loadMore false reads from 0. If it emits 20 rows, loadedCount
        // becomes 20, and a following loadMore call reads from offset 20.
        val offset = if (loadMore) loadedCount else 0
        val userId = UserHelper.getUserId(application)
        return VaultDatabaseHolder.dao.observeRecordPage(state, userId, DIRECTION_UPLOAD, offset)
            .onEach { loadedCount = offset + it.size }
    }

    companion object {
        const val STATE_TRANSFERRING = 1
        const val STATE_COMPLETED = 2
        const val DIRECTION_UPLOAD = 0
    }
}
