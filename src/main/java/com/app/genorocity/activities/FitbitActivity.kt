package com.app.genorocity.activities

import android.graphics.Color
import android.os.Bundle
import com.app.genorocity.R
import com.app.genorocity.network.AppRequest
import com.app.genorocity.network.BaseTask
import com.app.genorocity.network.UserRequestApi
import com.app.genorocity.networkutils.NetworkConstants
import com.app.genorocity.objects.FitbitResponseModel
import com.app.genorocity.util.AppUtils
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.gson.Gson

@Suppress("NAME_SHADOWING")
open class FitbitActivity : BaseActivity(), AppRequest {

    /**
     * Field to hold steps chart object
     */
    private lateinit var mChart: LineChart

    /**
     * Field to hold calories chart object
     */
    private lateinit var mChart2: LineChart

    /**
     * Field to hold token.
     */
    private var mToken: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fitbit_graph)
        setToolBar()
        setTitle(R.string.fitbit)
        setViews()
    }

    /**
     * Method to set views.
     */
    private fun setViews() {
        mChart = findViewById(R.id.chart)
        mChart2 = findViewById(R.id.chart2)
        // Throws if the activity was started without extras. A value of "no_data" comes from the
        // login page when the redirect carried no token.
        mToken = intent.extras!!.getString("token")
        if (mToken != null && mToken != "no_data") {
            // Stored with the Bearer prefix so that the later calories request can reuse it
            // unchanged.
            mToken = "Bearer $mToken"
            if (isNetworkAvailable) {
                showProgressDialog()
                val url = String.format(NetworkConstants.FITBIT_API_URL + "1/user/-/activities/steps/date/%s.json", AppUtils.getFitbitDate())
                UserRequestApi.getInstance(this).getFitbitData(mToken, url, "get_fitbit_steps_tag", this)
            } else {
                showToast(R.string.no_connection)
            }
        }
    }

    /**
     * Method to set data to the chart.
     */
    private fun setChart(chart: LineChart, dataList: ArrayList<FitbitResponseModel.FitbitData>) {
        chart.clear()
        chart.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setTouchEnabled(false)
        chart.isDragEnabled = false
        chart.setScaleEnabled(false)
        chart.setPinchZoom(false)
        chart.setBackgroundColor(Color.WHITE)
        chart.setExtraOffsets(0f, 0f, 20f, 10f)
        val xAxis = chart.xAxis
        xAxis.setDrawGridLines(false)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // Forces one label per entry, so every x index in the list gets its own date label.
        xAxis.setLabelCount(dataList.size, true)
        xAxis.textSize = 11f

        // X values are list positions set in setData, so value.toInt() indexes dataList; axis
        // values outside the list get an empty label. Dates arrive as yyyy-MM-dd and are shown
        // as day and short month.
        xAxis.valueFormatter = IAxisValueFormatter { value, _ -> dataList.getOrNull(value.toInt())?.let { AppUtils.convertDate("yyyy-MM-dd", "dd MMM", it.dateTime) } ?: "" }
        val leftAxis = chart.axisLeft
        leftAxis.removeAllLimitLines()
        leftAxis.setDrawZeroLine(false)
        leftAxis.textSize = 11f
        leftAxis.setDrawLimitLinesBehindData(true)

        val rightAxis = chart.axisRight
        rightAxis.isEnabled = false
        // With several points, labels fall only on whole indices, so each one maps to a real
        // entry. A single point has no interval to step by.
        if (dataList.size > 1) {
            xAxis.granularity = 1f // only intervals of 1 day
        } else {
            xAxis.granularity = 0f

        }

        // add data
        setData(chart, dataList)
        chart.animateX(800)

        // hide the legend
        val l = chart.legend
        l.isEnabled = false
    }

    /**
     * Method to set data to the chart.
     */
    private fun setData(chart: LineChart, list: ArrayList<FitbitResponseModel.FitbitData>) {
        val values = ArrayList<Entry>()
        for ((index, data) in list.withIndex()) {
            // X is the position in the list, not a date; the axis formatter maps it back to the
            // entry's date.
            values.add(Entry(index.toFloat(), data.value.toFloat()))
        }
        val set1: LineDataSet
        if (chart.data != null && (chart.data as LineData).dataSetCount > 0) {
            set1 = (chart.data as LineData).getDataSetByIndex(0) as LineDataSet
            set1.values = values
            (chart.data as LineData).notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            // create a dataset
            set1 = LineDataSet(values, "")

            set1.setDrawIcons(false)

            // green lines and points
            set1.color = resources.getColor(R.color.green)
            set1.setCircleColor(resources.getColor(R.color.green))

            // line thickness and point size
            set1.lineWidth = 1f
            set1.circleRadius = 6f

            // draw points as solid circles
            set1.setDrawCircleHole(false)

            // customize legend entry
            set1.formLineWidth = 1f
            set1.formSize = 15f

            // text size of values
            set1.valueTextSize = 9f

            // set the filled area
            set1.setDrawFilled(true)

            // A white fill on the white chart background leaves the area under the line blank.
            set1.fillColor = Color.WHITE

            val dataSets: ArrayList<ILineDataSet> = ArrayList()
            dataSets.add(set1) // add the datasets

            // create a data object with the datasets
            val data = LineData(dataSets)

            // set data
            chart.data = data
        }
    }

    /**
     * <b>method onRequestStarted.</b>
     * This method is use to perform some action before perform request.
     *
     * @param task this is base task
     */
    override fun <T : Any?> onRequestStarted(task: BaseTask<T>) {

    }

    /**
     * <b>method onRequestCompleted.</b>
     * This method is use to perform some action after completion of request.
     *
     * @param task this is base task
     */
    override fun <T : Any?> onRequestCompleted(task: BaseTask<T>) {
        val response = task.jsonResponse
        hideProgressDialog()
        // The steps and calories requests run one after the other: calories is requested only once
        // the steps response arrives. Calories is requested even when steps came back empty.
        if (task.tag == "get_fitbit_steps_tag") {
            val responseModel = Gson().fromJson(response.toString(), FitbitResponseModel::class.java)
            // Null or empty data leaves the chart as it was.
            if (responseModel != null && responseModel.stepsData != null && responseModel.stepsData.size > 0) {
                setChart(mChart, responseModel.stepsData)
            }
            if (isNetworkAvailable) {
                showProgressDialog()
                val url = String.format(NetworkConstants.FITBIT_API_URL + "1/user/-/activities/calories/date/%s.json", AppUtils.getFitbitDate())
                UserRequestApi.getInstance(this).getFitbitData(mToken, url, "get_fitbit_calories_tag", this)
            }
        } else if (task.tag == "get_fitbit_calories_tag") {
            val responseModel = Gson().fromJson(response.toString(), FitbitResponseModel::class.java)
            if (responseModel != null && responseModel.caloriesData != null && responseModel.caloriesData.size > 0) {
                setChart(mChart2, responseModel.caloriesData)
            }
        }

    }

    /**
     * <b>method onRequestFailed.</b>
     * This method is use to perform some action after failure of request.
     *
     * @param task this is base task
     */
    override fun <T : Any?> onRequestFailed(task: BaseTask<T>) {
        // If the steps request fails, the calories request is never issued.
        hideProgressDialog()
        showToast(getString(R.string.request_failed))
    }
}
