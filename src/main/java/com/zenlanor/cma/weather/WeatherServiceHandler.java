/*
 * Runs WeatherService's work for each message. what 1 locates from cached fixes and releases the
 * service. Any other message must carry a RequestInfoBase, whose requestCode picks one of six
 * tasks: reverse geocode, result dispatch, locating restart, city search, weather update or
 * forecast query. A message with no object stops the service.
 */
package com.zenlanor.cma.weather;

import android.os.Handler;
import android.os.Message;

final class WeatherServiceHandler extends Handler {
    final int locateWhat = 1;
    final WeatherService service;

    WeatherServiceHandler(WeatherService weatherService) {
        super();
        service = weatherService;
    }

    @Override
    public final void handleMessage(Message message) {
        RequestInfoBase requestInfoBase;
        switch (message.what) {
            // This case matches locateWhat and never calls stopSelf.
            case 1:
                service.locator.locateFromCache();
                service.release();
                return;
            default:
                if (message.obj == null) {
                    service.stopSelf();
                    return;
                }
                requestInfoBase = (RequestInfoBase) message.obj;
                // Codes 1, 6 and 10 and any unknown code reach stopSelf(message.arg1). Codes 7, 8
                // and 9 return without it, so the service keeps running.
                switch (requestInfoBase.requestCode) {
                    case 1:
                        WeatherService weatherService = service;
                        WeatherService weatherService2 = service;
                        WeatherService weatherService3 = service;
                        // The reverse geocode reads cityName and provinceName, which
                        // LocationFinder fills with latitude and longitude. The values 12 here and
                        // 11 for the forecast are the types that WeatherXmlHandler's constructor
                        // switches on.
                        WeatherService.performRequest(weatherService, WeatherService.toUrl(WeatherService.buildReverseGeocodeUrl(((WeatherLocationInfo) message.obj).cityName, ((WeatherLocationInfo) message.obj).provinceName)), 12);
                        break;
                    case 6:
                        WeatherService.dispatchResult(service, requestInfoBase);
                        break;
                    case 7:
                        WeatherService.restartLocating(service);
                        return;
                    case 8:
                        weatherService = service;
                        weatherService2 = service;
                        weatherService3 = service;
                        WeatherService.performRequest(weatherService, WeatherService.toUrl(WeatherService.buildCitySearchUrl(((WeatherMessage) message.obj).text)), 15);
                        return;
                    case 9:
                        WeatherService.updateWeather(service, ((AutoLocateRequest) message.obj).autoLocate);
                        return;
                    case 10:
                        WeatherService weatherService4 = service;
                        WeatherService weatherService5 = service;
                        WeatherService weatherService6 = service;
                        WeatherService.performRequest(weatherService4, WeatherService.toUrl(WeatherService.buildForecastUrl(((CityQueryRequest) requestInfoBase).latitude, ((CityQueryRequest) requestInfoBase).longitude)), 11);
                        break;
                }
                // stopSelf with an id stops the service only if that id is its most recent start
                // id, so a newer start request keeps it alive.
                service.stopSelf(message.arg1);
                return;
        }
    }
}
