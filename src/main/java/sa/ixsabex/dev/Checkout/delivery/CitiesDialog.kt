/*
 * Shows a searchable list of cities and passes the chosen one up to the host. onViewCreated sets
 * up the list and a text watcher. loadCities then observes the view model's result and installs a
 * CitiesAdapter that gets this fragment as its listener. Text typed into the search field goes to
 * that adapter. Its didChoose calls are relayed to the hosting context when that context
 * implements CitySelectionListener.
 */
package sa.ixsabex.dev.Checkout.delivery

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import sa.ixsabex.app2.R
import sa.ixsabex.app2.databinding.FragmentDialogCitiesBinding
import sa.ixsabex.dev.Checkout.models.City

class CitiesDialog : Fragment(), CitySelectionListener {

    private lateinit var citiesViewModel: CitiesViewModel;
    private var _binding: FragmentDialogCitiesBinding? = null;
    /**
     * Non-null access to _binding; reading it before onCreateView has set _binding throws.
     */
    private val binding get() = _binding!!;

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentDialogCitiesBinding.inflate(inflater, container, false);
        return binding.root;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize ViewModel
        citiesViewModel = ViewModelProviders.of(this).get(CitiesViewModel::class.java);

        // Initialize RecyclerView
        binding.rvSearchCity.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false);

        binding.etSearchCity.addTextChangedListener(object : TextWatcher
        {
            override fun afterTextChanged(s: Editable?) {
                // The adapter is set only once cities arrive, so text typed before then is not
                // applied as a filter.
                if (binding.rvSearchCity.adapter is CitiesAdapter){
                    (binding.rvSearchCity.adapter as CitiesAdapter).search(s.toString())
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Load Cities
        loadCities();
    }

    private fun loadCities() {

        // Observed with the view's lifecycle, so results that arrive after the view is gone are
        // not delivered.
        citiesViewModel.loadCities().observe(viewLifecycleOwner) { response ->
            val context = context

            if (response != null) {
                // If the fragment has no context at this moment, the adapter is set to null
                // instead of being built.
                binding.rvSearchCity.adapter = context?.let { ctx -> CitiesAdapter(response.results, ctx, this) };
            } else {
                Toast.makeText(context, getString(R.string.unauthorized), Toast.LENGTH_LONG).show();
                activity?.finish(); // Close the activity when no response was received
            }
        };

        val handler = Handler();
        handler.postDelayed(
            {
                // The post runs 500 ms later, when the fragment may already be removed, so focus
                // and the keyboard are only touched while it is still added.
                if (isAdded) {
                    binding.etSearchCity.requestFocus()

                    // Open keyboard
                    val imm = binding.etSearchCity.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?;
                    imm?.showSoftInput(binding.etSearchCity, InputMethodManager.SHOW_FORCED);
                }

            }, 500
        )
    }


    /**
     * Receives picks from the adapter that was built with this fragment as its listener; a host
     * context that does not implement CitySelectionListener drops the choice.
     */
    override fun didChoose(city: City) {
        val context = context
        if (context is CitySelectionListener) {
            context.didChoose(city)
        }
    }
}
