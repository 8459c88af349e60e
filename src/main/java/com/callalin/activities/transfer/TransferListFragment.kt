package com.callalin.activities.transfer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import util.AppUtils
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.FragmentTransferListBinding
import com.callalin.activities.base.BaseVmFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Shows one of two task lists in a pull-to-refresh RecyclerView, chosen by isUploadingPage:
 * getTasks for the uploading page, getCompletedTasks otherwise. Refresh and the first load replace
 * the adapter data, while load-more appends to it. setUploadingPage must run before onViewCreated,
 * since that flag decides both the initial list and the broadcast registration.
 */
class TransferListFragment : BaseVmFragment() {
    private lateinit var mBinding: FragmentTransferListBinding
    private lateinit var transferListVm: TransferListVm
    /**
     * Defaults to false, so the completed-task source is used unless setUploadingPage(true) is
     * called.
     */
    private var isUploadingPage = false
    /**
     * Created in onViewCreated; the loaders use safe calls, so an emission that arrives while this
     * is null is dropped.
     */
    private var adapter: TransferListAdapter? = null
    /**
     * Registered in onViewCreated and unregistered in onDestroy, both only when isUploadingPage is
     * true, so the two calls pair up as long as the flag is not changed in between.
     */
    private val fileUploadProgressBroadcast = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

        }
    }

    /**
     * Runs on load-more: it stops the load-more indicator at once, before any data arrives, then
     * requests the next batch with true and appends each emission.
     */
    private fun loadUploadTasks() {
        mBinding.refreshLayout.finishLoadMore()

        if (isUploadingPage) {
            // Each call launches another collector in lifecycleScope, and earlier collectors keep
            // running until that scope ends, so repeated load-more calls can leave several
            // collectors adding data.
            lifecycleScope.launch(Dispatchers.Main) {
                transferListVm.getTasks(true).collectLatest {
                    adapter?.addData(it)
                }
            }
        } else // 上传完成
        {
            lifecycleScope.launch(Dispatchers.Main) {
                transferListVm.getCompletedTasks(true).collectLatest {
                    adapter?.addData(it)
                }
            }

        }
    }

    /**
     * Runs on refresh and on first display: it requests with false and replaces the adapter data,
     * switching to the empty view when an emission is empty.
     */
    private fun loadTransferTasks() {
        mBinding.refreshLayout.finishRefresh()
        if (isUploadingPage) {
            lifecycleScope.launch(Dispatchers.Main) {
                transferListVm.getTasks(false).collectLatest {
                    if (it.isNotEmpty()) {
                        mBinding.recordList.visibility = View.VISIBLE
                        mBinding.tvEmpty.visibility = View.GONE

                        adapter?.setData(it)
                    } else {
                        mBinding.recordList.visibility = View.GONE
                        mBinding.tvEmpty.visibility = View.VISIBLE

                    }
                }
            }

        } else {
            // 上传完成
            lifecycleScope.launch(Dispatchers.Main) {
                transferListVm.getCompletedTasks(false).collectLatest {
                    // This branch only toggles tvEmpty, so recordList keeps whatever visibility it
                    // had before.
                    if (it.isNotEmpty()) {
                        mBinding.tvEmpty.visibility = View.GONE

                        adapter?.setData(it)
                    } else {

                        mBinding.tvEmpty.visibility = View.VISIBLE
                    }
                }
            }


        }


    }

    /**
     * Later calls affect only subsequent loads and the check in onDestroy, not a receiver
     * registration that already happened.
     */
    fun setUploadingPage(isUploadingPage: Boolean) {
        this.isUploadingPage = isUploadingPage
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        var binding: FragmentTransferListBinding =
            inflateBinding(inflater,R.layout.fragment_transfer_list, container) as FragmentTransferListBinding
        transferListVm =
            obtainViewModel(this,TransferListVm::class.java)
        // Exposes the view model and this fragment to the layout's data-binding expressions.
        binding.setVm(transferListVm)
        binding.setFragment(this)
        mBinding = binding
        return mBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isUploadingPage) {
            LocalBroadcastManager.getInstance(requireContext())
                .unregisterReceiver(fileUploadProgressBroadcast)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before loadTransferTasks below, otherwise the first setData would be skipped
        // by the safe call.
        adapter = TransferListAdapter(requireContext())
        mBinding.recordList.layoutManager = LinearLayoutManager(requireContext())

        mBinding.recordList.adapter = adapter
        val divider = DividerItemDecoration(
            requireContext(),
            DividerItemDecoration.VERTICAL
        )
        // The cast throws if getDrawable returns null for this resource.
        divider.setDrawable(
            ContextCompat.getDrawable(requireContext(), R.color.grey_divider) as Drawable
        )
        mBinding.recordList.addItemDecoration(divider)
        // The load-more callback appends and the refresh callback replaces the list contents.
        mBinding.refreshLayout.setOnLoadMoreListener {
            loadUploadTasks()
        }
        mBinding.refreshLayout.setOnRefreshListener {
            loadTransferTasks()
        }

        AppUtils.log("TransferListFragment", "isUploadingPage $isUploadingPage")

        if (isUploadingPage) {
            LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(
                    fileUploadProgressBroadcast,
                    IntentFilter("com.callalin.FILE_UPLOAD_PROGRESS_ACTION")
                )
        }
        // Initial load; it uses the refresh path, so it also calls finishRefresh even when no
        // refresh gesture is in progress.
        loadTransferTasks()
    }

    companion object
}
