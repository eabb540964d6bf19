/*
 * Shows a dialog listing month values passed in as a LongArray, each row formatted as month name
 * and year. Tapping a row reports its value to the parent fragment's Callback and closes the
 * dialog. newInstance stores the array in the arguments, and argumentLazy reads it back. onAttach
 * picks up the callback only when the parent fragment implements it, and onViewCreated binds the
 * list through LastAdapter.
 */
package route.months

import com.github.nitrico.lastadapter.LastAdapter
import com.github.nitrico.lastadapter.Type
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources2.DefaultFlags
import app.resources2.R
import app.ui.binding.IdLabelBaseBinding
import app.ui.helpers.argumentLazy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RouteMonthsChartDialog : DialogFragment() {

	private val monthsArg by argumentLazy<LongArray>(MONTHS)

	private var callback: Callback? = null

	fun showIn(fm: FragmentManager) {
		show(fm, "DemoExpirationDialog.TAG")
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		val parent = parentFragment
		// With no Callback parent, callback stays null and a row tap only dismisses.
		if (parent is Callback) {
			callback = parent
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		dialog?.window?.apply {
			setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
			requestFeature(Window.FEATURE_NO_TITLE)
		}
		return inflater.inflate(R.layout.dialog_route_months, container)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		requireView().findViewById<RecyclerView>(R.id.list_months).layoutManager = LinearLayoutManager(context)
		val itemAdapter = LastAdapter(monthsArg.toList(), DefaultFlags.item)
		val itemBuilder = Type<IdLabelBaseBinding>(R.layout.item_months_dialog, null)
		// Each row shows its month as "month, year" in the default locale
		itemBuilder.onBind { holder ->
			val binding = holder.binding
			binding.labelId?.let {
				// Date(it) takes labelId as epoch milliseconds; a null labelId leaves the label
				// text unchanged.
				binding.labelView.text = SimpleDateFormat("LLLL, yyyy", Locale.getDefault()).format(Date(it))
			}
		}
		itemBuilder.onClick { holder ->
			callback?.onMonthSelected(holder.binding.labelId!!)
			dismiss()
		}
		// Rows are matched by the boxed java.lang.Long type, since monthsArg.toList() yields boxed
		// Longs.
		itemAdapter.map(Long::class.javaObjectType, itemBuilder).into(requireView().findViewById(R.id.list_months))
	}

	interface Callback {
		fun onMonthSelected(monthId: Long)
	}

	companion object {

		private const val MONTHS = "RouteMonthsChartDialog.MONTHS"

		/**
		 * The months go into the arguments Bundle so that argumentLazy can read them back when the
		 * fragment is recreated.
		 */
		fun newInstance(months: LongArray) = RouteMonthsChartDialog().apply {
			arguments = Bundle().apply {
				putLongArray(MONTHS, months)
			}
		}
	}
}
