/*
 * Shows a searchable list of cities in a RecyclerView and reports the tapped city to an optional
 * listener. The full array stays unchanged, while search rebuilds filteredItems from it, always
 * passing through sort, and redraws every row. Binding shows the name in the current cart language
 * and bolds the last query inside it.
 */
package sa.ixsabex.dev.Checkout.delivery

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import sa.ixsabex.app2.databinding.LiCityBinding
import sa.ixsabex.dev.Checkout.models.Cart
import sa.ixsabex.dev.Checkout.models.City
import sa.ixsabex.dev.Checkout.models.Language

class CitiesAdapter(
    val items: Array<City>,
    val context: Context,
    val listener: CitySelectionListener?
): RecyclerView.Adapter<CityViewHolder>() {

    /**
     * The last search text, kept so onBindViewHolder can bold matches.
     */
    private var query: String = ""
    /**
     * The rows actually shown. Each search replaces this with a new sorted list, while items stays
     * the full set.
     */
    var filteredItems = ArrayList<City>()

    init {
        filteredItems.addAll(items)
        // sort returns a new list, so its result has to be reassigned.
        filteredItems = sort(filteredItems)
    }

    fun search(query: String) {
        this.query = query
        // Matching ignores case and checks both the Arabic and the English name, whatever the
        // display language is.
        if(query.isNotEmpty()) {
            filteredItems = sort(
                items.filter {
                    it.arabicName.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault())) ||
                            it.englishName.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()))
                } as ArrayList<City>
            )
        }
        else {
            filteredItems.clear()
            filteredItems.addAll(items)
            filteredItems = sort(filteredItems)
        }
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return filteredItems.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        val binding = LiCityBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CityViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        // Any language other than Arabic falls back to the English name.
        val name = when (Cart.shared.language) {
            Language.Arabic -> filteredItems[position].arabicName.uppercase(Locale.getDefault())
            else -> filteredItems[position].englishName.uppercase(Locale.getDefault())
        }
        // Both strings are uppercased so the case-sensitive replace can find the query in the
        // uppercased name, and every occurrence is wrapped in bold tags.
        holder.name.text = Html.fromHtml(
            if (query.isNotEmpty()) name
                .replace(
                    oldValue = query.uppercase(Locale.getDefault()),
                    newValue = "<b>${query.uppercase(Locale.getDefault())}</b>"
                )
            else name
        )
        // The city is stored on the recycled view, so the click handler reads the city bound last
        // and not a captured position.
        holder.itemView.tag = filteredItems[position]
        holder.itemView.setOnClickListener {
            val item = it.tag
            if(item is City) {
                listener?.didChoose(item)
            }
        }
    }

    // Sorts by English name, then moves Jeddah and Riyadh to the top (Riyadh first)
    fun sort(data: ArrayList<City>): ArrayList<City> {
        val list = ArrayList(data.sortedBy { it.englishName })
        // Only the first name containing each word moves. For example, Abha, Jeddah, Riyadh, Tabuk
        // becomes Jeddah, Abha, Riyadh, Tabuk, and then Riyadh, Jeddah, Abha, Tabuk.
        val jeddahIndex = list.indexOfFirst { it.englishName.lowercase(Locale.ENGLISH).contains("jeddah")}
        if (jeddahIndex >= 0) {
            list.add(0,list.removeAt(jeddahIndex))
        }
        val riyadhIndex = list.indexOfFirst { it.englishName.lowercase(Locale.ENGLISH).contains("riyadh")}
        if (riyadhIndex >= 0) {
            list.add(0,list.removeAt(riyadhIndex))
        }
        return list
    }
}
