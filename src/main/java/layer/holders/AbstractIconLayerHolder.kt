/*
 * Keeps a typed set of map markers in memory and mirrors them into one GeoJSON source and one
 * symbol layer of the map style, both named by getLayerId. addItem and removeItem change the
 * element map and set hasChanges. refreshLayer then registers a style image for each new icon key
 * and rebuilds every feature with its key and sort value. It then either updates the existing
 * source or creates the source and layer and inserts the layer through LayerOrder. accept lets the
 * dispatcher ask whether an id is handled here, using the handlers from createFilters.
 */
package layer.holders

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.layers.LayerEventDispatcher
import app.layers.MapLayerItem
import app.layers.MapMarker
import app.layers.TimestampFilter
import app.layers.TypedLayerHandler
import app.layers.TypedTextElement
import app.logger.AppLogger
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyValue
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import map.NaviElementModel
import com.mapbox.mapboxsdk.style.expressions.Expression
import pl.lorletix.libraries.events.model.SimpleLocation

abstract class AbstractIconLayerHolder<T : MapMarker>(
    private val elementClass: Class<T>,
    layerClickManager: LayerEventDispatcher,
    private val context: Context
) : TimestampFilter<T> {

	companion object {
		private const val ICON_TYPE_PROPERTY = "icon_type"
		private const val SYMBOL_ORDER_PROPERTY = "symbol_order"
	}

	/**
	 * Ids already handled by refreshLayer's image pass; addItem drops an id from here so its icon
	 * is checked again.
	 */
	private val renderedIds: MutableList<Long> = ArrayList()
	private val elements: MutableMap<Long, T> = HashMap()
	/**
	 * Icon keys listed in the layer's icon-image match; a new key forces the layer properties to
	 * be rebuilt.
	 */
	private val renderedKeys: MutableSet<String> = HashSet()

	// element click handlers
	private val filters: List<TypedLayerHandler<*>> = createFilters()

	/**
	 * Computed during base-class construction, as filters is, so overrides of getLayerId and
	 * createFilters must not read subclass fields.
	 */
	private val layerId = this.getLayerId()

	init {
		layerClickManager.addListener(this)
	}

	private var hasChanges: Boolean = false

	/**
	 * A positive size is decoded as a drawable resource id; otherwise the element's own icon
	 * bitmap is used.
	 */
	private fun createIconBitmap(element: T): Bitmap? {
		return if (element.size!! > 0) {
			BitmapFactory.decodeResource(context.resources, element.size!!)
		} else {
			element.icon
		}
	}

	private fun buildSortKey(): PropertyValue<*> =
		PropertyFactory.symbolSortKey(Expression.get(SYMBOL_ORDER_PROPERTY))

	/**
	 * Elements with equal class, resolved size and title share one key and so one style image;
	 * class GeocodeElement, resolvedSize 2 and title A give GeocodeElement2A.
	 */
	private fun createIconKey(element: T): String =
		"${element.javaClass.simpleName}${element.resolvedSize}${element.title}"

	private fun applyLayerProperties(layer: Layer?, elementMap: Map<Long, T>) {
		val layerProperties = arrayListOf(
			this.createAllowOverlap(),
			this.buildSortKey(),
			PropertyFactory.symbolZOrder("auto"),
			this.createIgnorePlacement(),
			PropertyFactory.iconPadding(0.0f)
		)

		// Each registered key selects the image of the same name; any other icon_type value falls
		// back to the feature's originMarker property.
		val stops = renderedKeys.map { Expression.stop(it, Expression.literal(it)) }
		layerProperties.add(PropertyFactory.iconImage(
			Expression.match(
				Expression.string(Expression.get(ICON_TYPE_PROPERTY)),
				Expression.get("originMarker"),
				*stops.toTypedArray()
			)
		))

		// If the subclass array is null or empty, nothing is set on the layer, not even the icon
		// image.
		createLayerProperties(elementMap)?.apply {
			if (isNotEmpty()) {
				layerProperties.addAll(this)

				layer!!.setProperties(*layerProperties.toTypedArray())
			}
		}
	}

	/**
	 * A stored element is tried against every handler. An unknown id above zero uses the
	 * placeholder below. Zero, negative or unaccepted ids give false.
	 */
	override fun accept(id: Long): Boolean {
		elements[id]?.let { element ->
			filters.forEach { handler ->
				if (handler.handle(element)) {
					return true
				}
			}
		} ?: run {
			if (id > 0L) {
				// ids without a stored element are checked with a placeholder route alternative element
				val testElement = TypedTextElement.Builder()
					.setRotation(0f)
					.setId(id)
					.setLocation(SimpleLocation(0.0, 0.0))
					.withType(NaviElementModel.ElementType.ROUTE_ALTERNATIVE)
					.withTimeMillis(id)
					.build()

				filters.forEach { handler ->
					if (handler.handle(testElement)) {
						return true
					}
				}
			}
		}
		return false
	}

	fun addItem(item: MapLayerItem) {
		if (elementClass.isInstance(item)) {
			elements[item.id] = item as T
			renderedIds.remove(item.id)
			hasChanges = true
		}
	}

	fun clear() {
		renderedIds.clear()
		renderedKeys.clear()
		elements.clear()
	}

	protected open fun decorateFeature(feature: Feature, element: T) {}

	protected open fun createIgnorePlacement(): PropertyValue<*> = PropertyFactory.iconIgnorePlacement(shouldIgnorePlacement())

	protected open fun shouldIgnorePlacement(): Boolean = false

	protected open fun createAllowOverlap(): PropertyValue<*> = PropertyFactory.iconAllowOverlap(shouldOverlap())

	protected open fun shouldOverlap(): Boolean = false

	protected open fun createLayerProperties(elementMap: Map<Long, T>): Array<out PropertyValue<*>>? = elements.keys.firstOrNull()?.let { index ->
		elements[index]?.layers
	}

	abstract fun createFilters(): List<TypedLayerHandler<*>>

	abstract fun getLayerId(): String

	/**
	 * Needs a map, a loaded style and hasChanges. The first pass touches only ids not in
	 * renderedIds, and it adds an image only if the style lacks one under that key.
	 */
	fun refreshLayer(mapboxMap: MapboxMap?) {
		if (mapboxMap != null && hasChanges) {
			val style = mapboxMap.style ?: return
			var shouldUpdateLayerProperties = false

			elements.keys.forEach { id ->
				if (!renderedIds.contains(id)) {
					elements[id]?.apply {
						val key = createIconKey(this)
						if (!renderedKeys.contains(key)) {
							renderedKeys.add(key)
							shouldUpdateLayerProperties = true
						}
						if (style.getImage(key) == null) {
							createIconBitmap(this)?.let { style.addImage(key, it) }
						}
						renderedIds.add(id)
					}
				}
			}

			val featureList = ArrayList<Feature>()

			elements.keys.forEach { id ->
				elements[id]?.apply {
					val feature = this.feature
					feature.addStringProperty(ICON_TYPE_PROPERTY, createIconKey(this))
					feature.addNumberProperty(SYMBOL_ORDER_PROPERTY, this.rotation)
					decorateFeature(feature, this)
					featureList.add(feature)
				}
			}
			val featureCollection = FeatureCollection.fromFeatures(featureList)

			(style.getSource(layerId) as GeoJsonSource?).let { source ->
				AppLogger.logDebug("${this::class.java.simpleName} refreshLayer: recreate - ${shouldUpdateLayerProperties}")
				if (source != null) {
					// The layer is rebuilt only when a new key appeared, because the match stops
					// are fixed when the expression is built.
					if (shouldUpdateLayerProperties) {
						val layer = style.getLayer(layerId)

						applyLayerProperties(layer, elements)
					}
					source.setGeoJson(featureCollection)
				} else {
					// On the first refresh for this style, the source and layer are created and
					// the layer is placed by LayerOrder, which throws for an unlisted id.
					style.addSource(GeoJsonSource(this.getLayerId(), featureCollection))

					val layer = SymbolLayer(layerId, layerId).let {
						applyLayerProperties(it, elements)
						it
					}
					LayerOrder.addLayerInOrder(style, layer, this.getLayerId())
				}
			}
		}

	}

	fun removeItem(item: MapLayerItem) {
		if (elementClass.isInstance(item)) {
			elements.remove(item.id)
			hasChanges = true
		}
	}
}
