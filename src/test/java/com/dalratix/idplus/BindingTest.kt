/*
 * Checks the generated data-binding classes under Robolectric. The binder mapper knows no
 * data-bound layouts and depends only on the base adapters' mapper. The alert bubble binding
 * merges into its parent and names a missing view, and the scanner fragment bindings attach or
 * stay detached as asked.
 */
package com.dalratix.idplus

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dalratix.idplus.sdk.release.DataBinderMapperImpl
import com.dalratix.idplus.sdk.release.databinding.AlertBubbleInfoBinding
import com.dalratix.idplus.sdk.release.databinding.FragmentLicenseScannerBackBinding
import com.dalratix.idplus.sdk.release.databinding.FragmentLicenseScannerFrontBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl as BaseAdaptersMapper

@RunWith(RobolectricTestRunner::class)
class BindingTest {
    private val context = RuntimeEnvironment.getApplication()
    private val inflater = LayoutInflater.from(context)

    @Test
    fun mapperDependsOnBaseAdaptersAndKnowsNoLayout() {
        val mapper = DataBinderMapperImpl()
        assertTrue(mapper.collectDependencies().single() is BaseAdaptersMapper)
        // Both a null tag and an unknown one map to layout id 0.
        assertEquals(listOf(0, 0), listOf(mapper.getLayoutId(null), mapper.getLayoutId("layout/unknown_0")))
        assertEquals("_all", mapper.convertBrIdToString(0))
        // With no layouts known, any layout id gets no binder.
        assertNull(mapper.getDataBinder(null, View(context), 1))
    }

    @Test
    fun alertBubbleFillsItsParentAndNamesAMissingView() {
        val parent = FrameLayout(context)
        val binding = AlertBubbleInfoBinding.inflate(inflater, parent)
        // The root is the parent itself, so the bubble's views are merged straight into it.
        assertSame(parent, binding.root)
        assertSame(binding.genericBubble, binding.genericBubbleText.parent)
        // Binding a FrameLayout that lacks the bubble's views fails on the first required id, and
        // the message gives that id's full resource name.
        val missing = assertThrows(NullPointerException::class.java) { AlertBubbleInfoBinding.bind(FrameLayout(context)) }
        assertEquals("Missing required view with ID: com.dalratix.idplus.sdk.release:id/genericBubble", missing.message)
    }

    @Test
    fun licenseScannerFragmentBindingsInflateAndAttach() {
        val parent = FrameLayout(context)
        val front = FragmentLicenseScannerFrontBinding.inflate(inflater, parent, true)
        val back = FragmentLicenseScannerBackBinding.inflate(inflater, parent, true)
        // Attaching adds each root in the order it was inflated.
        assertEquals(listOf<View>(front.root, back.root), listOf(parent.getChildAt(0), parent.getChildAt(1)))
        // Without a parent, the root is left unattached.
        assertNull(FragmentLicenseScannerFrontBinding.inflate(inflater).root.parent)
    }
}
