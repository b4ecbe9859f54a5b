/*
 * Shows the stored log entries as a list and lets the user email or clear the log from the menu.
 * Entries are read through AppLogger on a background thread and handed to LogEntryAdapter. The
 * adapter splits each entry into a title and subtitle when it is bound, and LogEntryViewHolder
 * caches the two text views. Tapping an entry opens LogDetailsActivity with the entry's full text
 * under the "Text" extra. The adapter must exist before the load starts, because the load's result
 * is delivered into it.
 */
package at.dorrotra.securityapp.ui.log

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.dorrotra.securityapp.Application
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.utilextensions.kotterknife.bindActivityView
import app.mvp.BaseActivity
import decoration.ListItemDecoration
import app.logging.AppLogger

class LogActivity : BaseActivity() {

    val recyclerView: RecyclerView by bindActivityView(R.id.recyclerView)

    /**
     * The adapter is set in onCreate before the background load is started. The later non-null
     * assertions rely on this order.
     */
    private var adapter: LogEntryAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.default_recycler_view)

        recyclerView.scrollToPosition(0)
        recyclerView.addItemDecoration(ListItemDecoration(0))
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = LogEntryAdapter()
        recyclerView.adapter = adapter

        // doInBackground reads the log off the main thread. onPostExecute runs on the main thread
        // and hands the list to the adapter. Any exception while setting the entries is swallowed,
        // so the list simply stays empty.
        object : AsyncTask<Any, Void, List<String>>() {
            override fun doInBackground(vararg params: Any): List<String> {
                return AppLogger.readLogEntries()
            }

            override fun onPostExecute(logEntries: List<String>?) {
                if (logEntries != null) {
                    try {
                        adapter!!.setEntries(logEntries)
                    }
                    catch (e: Throwable) {

                    }
                }
            }


        }.execute("")

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        val appName = "Log Service"
        Application.instance!!.packageManager.getPackageInfo(Application.instance!!.packageName, 0)
        // The title joins the fixed name with a fixed build label, giving "Log Service;
        // 1151(3.0.1)".
        val title = "$appName; 1151(3.0.1)"
        supportActionBar?.setTitle(title)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_log_activity, menu)
        return true
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {

        return when (menuItem.itemId) {
            R.id.send      -> {
                AppLogger.sendLogByEmail(this)
                true
            }

            // The stored log is cleared and the adapter gets an empty list, so the screen matches
            // the now-empty log without a reload.
            R.id.delete    -> {
                AppLogger.clearLog()
                adapter!!.setEntries(ArrayList<String>())
                true
            }

            // The up arrow behaves like the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }


            else -> super.onOptionsItemSelected(menuItem)
        }

    }

    class LogEntryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The list starts empty, so getItemCount returns 0 until the background load delivers
         * entries.
         */
        private var entries: List<String> = ArrayList()

        fun setEntries(logEntries: List<String>) {
            this.entries = logEntries
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return entries.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // This cast holds because onCreateViewHolder only creates LogEntryViewHolder
            // instances.
            val entryHolder = holder as LogEntryViewHolder
            val text = entries[position]
            // Splits on newlines and drops trailing empty lines. "A\nB\nC\nD\n" gives title "B\nC"
            // and subtitle "A"; "D" is visible only in details. A single line becomes the title,
            // and the subtitle is cleared.
            val parts = text.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (parts.size > 2) {
                entryHolder.getTitleView().text = parts[1] + "\n" + parts[2]
                entryHolder.getSubtitleView().text = parts[0]
            } else if (parts.size > 1) {
                entryHolder.getTitleView().text = parts[1]
                entryHolder.getSubtitleView().text = parts[0]
            } else {
                entryHolder.getTitleView().text = text
                entryHolder.getSubtitleView().text = ""
            }
            // The full unsplit entry is passed on, so the details screen can split it again and
            // show every line.
            entryHolder.itemView.setOnClickListener {
                val context = entryHolder.itemView.context
                val intent = Intent(context, LogDetailsActivity::class.java)
                intent.putExtra("Text", text)
                context.startActivity(intent)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.log_entry_item, parent, false)
            return LogEntryViewHolder(view)
        }
    }

    /**
     * Both text views are looked up once at construction, so binding does not repeat findViewById
     * for each row.
     */
    class LogEntryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var titleView: TextView

        fun getTitleView(): TextView {
            return titleView
        }

        fun getSubtitleView(): TextView {
            return subtitleView
        }

        private var subtitleView: TextView

        init {
            titleView = itemView.findViewById<TextView>(R.id.titleTv)
            subtitleView = itemView.findViewById<TextView>(R.id.subtitleTv)
        }
    }
}
