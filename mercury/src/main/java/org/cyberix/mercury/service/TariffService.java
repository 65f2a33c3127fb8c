/*
 * Exposes tariff operations over gRPC: assigning a tariff to a hotspot user, returning a tariff's
 * details with its attributes, and switching a user's tariff scenario index. The assign and switch
 * paths validate input, load the Tariff through TariffDao, then share modifyUserAttributes. That
 * method clears a fixed set of per-user state attributes and writes the chosen scenario's
 * attributes through UserCrud. Assignment applies scenario 1, then records the link via TariffCrud
 * and logs an event. Exceptions inside each try block are logged with the request id and rethrown
 * wrapped in RuntimeException.
 */
package org.cyberix.mercury.service;

import com.google.protobuf.Timestamp;

import grpc.Attribute;
import grpc.DataTariffResponse;
import grpc.HotspotTariffResponse;
import grpc.RetrieveTariffRequest;
import grpc.StatusResponse;
import grpc.TariffLinksRequest;
import grpc.TariffServiceGrpc;
import grpc.UpdateScenarioIndexRequest;

import io.grpc.stub.StreamObserver;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.cyberix.mercury.RadiusDatabase;
import org.cyberix.mercury.TariffCrud;
import org.cyberix.mercury.UserCrud;
import org.cyberix.mercury.Validator;
import org.cyberix.mercury.dao.TariffDao;
import org.cyberix.mercury.dao.TariffLinksDao;
import org.cyberix.mercury.enums.StatusCode;
import org.cyberix.mercury.enums.TariffAttributeType;
import org.cyberix.mercury.exception.CyberixException;
import org.cyberix.mercury.logging.EventLogger;
import org.cyberix.mercury.object.Tariff;
import org.cyberix.mercury.object.User;
import org.cyberix.mercury.object.UserId;
import org.cyberix.mercury.object.attr.AttributeFactory;
import org.cyberix.mercury.object.attr.TariffAttribute;
import org.cyberix.mercury.object.attr.UserAttribute;
import org.lognet.springboot.grpc.GRpcService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@GRpcService
public class TariffService extends TariffServiceGrpc.TariffServiceImplBase implements MercuryService {

    private static final Logger logger = LoggerFactory.getLogger(TariffService.class);

    private final TariffDao tariffDao;
    private final TariffLinksDao tariffLinksDao;
    private final AttributeFactory attributeFactory;
    private final Validator validator;
    private final TariffCrud tariffCrud;
    private final UserCrud userCrud;
    private final EventLogger eventLogger;

    public TariffService(RadiusDatabase database,
                         AttributeFactory attributeFactory, Validator validator,
                         TariffCrud tariffCrud,
                         UserCrud userCrud,
                         EventLogger eventLogger) {

        this.attributeFactory = attributeFactory;
        this.validator = validator;
        this.tariffDao = database.getTariffs();
        this.tariffLinksDao = database.getTariffLinks();
        this.tariffCrud = tariffCrud;
        this.userCrud = userCrud;
        this.eventLogger = eventLogger;
    }

    @Override
    public void setTariffForHotspotUser(
            final TariffLinksRequest request,
            final StreamObserver<StatusResponse> responseObserver
    ) {

        UserId userId = createUserId(request.getHotspotUserId());
        String tariffCode = request.getTariffCode();

        StatusResponse.Builder responseBuilder = StatusResponse.newBuilder();

        try {

            // Both checks run before the tariff is loaded, so validation precedes the lookup and
            // every write.
            validator.checkRadiusUserId(userId);
            validator.checkTariff(tariffCode);

            // получение тарифа по его коду
            Tariff tariff = tariffDao.getTariff(tariffCode);

            // сброс и замена атрибутов пользователя
            modifyUserAttributes(userId, tariff, 1);

            // The link is stored only after the user's attributes have been replaced with scenario
            // 1 of the new tariff; if that replacement throws, no link is written and no event is
            // logged.
            tariffCrud.setTariff(userId, tariffCode);
            logger.debug("User tariff set. " + userId + " tariffCode:" + tariffCode +
                    ". Request id:" + getRequestId());
            eventLogger.logTariffChanged(userId, tariffCode);

            responseObserver.onNext(responseBuilder.build());
            responseObserver.onCompleted();

        } catch (Exception e) {
            logger.error("Failed to set tariff for user. Request id:" + getRequestId(), e);
            // The caller sees a RuntimeException wrapping the original, after a log entry carrying
            // the request id.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void retrieveTariff(
            RetrieveTariffRequest request,
            StreamObserver<DataTariffResponse> responseObserver
    ) {

        String tariffCode = request.getTariffCode();

        DataTariffResponse.Builder responseBuilder = DataTariffResponse.newBuilder();

        try {

            validator.checkTariff(tariffCode);

            // получение тарифа по его коду
            Tariff tariff = tariffDao.getTariff(tariffCode);

            // Attributes are split by tariff attribute type into four lists, each converted to
            // gRPC Attribute messages, matching the four repeated fields set below.
            List<Attribute> replyAttrs = attributeFactory.getAttrList(tariff.getAttrsByType(TariffAttributeType.REPLY));
            List<Attribute> portalAttrs = attributeFactory.getAttrList(tariff.getAttrsByType(TariffAttributeType.PORTAL));
            List<Attribute> groupCheckAttrs = attributeFactory.getAttrList(tariff.getAttrsByType(TariffAttributeType.GROUPCHECK));
            List<Attribute> groupReplyAttrs = attributeFactory.getAttrList(tariff.getAttrsByType(TariffAttributeType.GROUPREPLY));

            // Only whole seconds are kept: integer division of the epoch milliseconds drops the
            // fraction, so 1500 ms gives 1 second, and nanos stay 0.
            Timestamp createDate = Timestamp.newBuilder()
                    .setSeconds(tariff.getCreateDate().getTimeInMillis() / 1000)
                    .build();

            HotspotTariffResponse hotspotTariffResponse = HotspotTariffResponse.newBuilder()
                    .setName(tariff.getName())
                    .setDomain(tariff.getDomain())
                    .setCode(tariffCode)
                    .setDescription(tariff.getDescription())
                    .setCreated(createDate)
                    .setDeactivated(tariff.isDeactivated())
                    .setType(tariff.getType().getDbType())
                    .addAllReplyAttrs(replyAttrs)
                    .addAllGroupReplyAttrs(groupReplyAttrs)
                    .addAllGroupCheckAttrs(groupCheckAttrs)
                    .addAllPortalAttrs(portalAttrs)
                    .build();

            responseBuilder.setTariff(hotspotTariffResponse);

            responseObserver.onNext(responseBuilder.build());
            responseObserver.onCompleted();

        } catch (Exception e) {
            logger.error("Failed to retrieve tariff. Request id:" + getRequestId(), e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void updateTariffScenarioIndex(
            final UpdateScenarioIndexRequest request,
            final StreamObserver<StatusResponse> responseObserver
    ) {

        // Unlike the other handlers, the id comes from UserId.fromHotspot rather than
        // createUserId, and the link lookup below runs outside the try block.
        UserId userId = UserId.fromHotspot(request.getHotspotUserId());
        int newScenarioId = request.getIndex();

        // получение кода тарифа пользователя
        String tariffCode = tariffLinksDao.getLink(userId);
        // A user with no tariff link is rejected at once with USER_HAS_NO_TARIFF; this exception
        // escapes directly, without the logging and wrapping applied in the try block.
        if (tariffCode == null) {
            throw CyberixException.withCode(StatusCode.USER_HAS_NO_TARIFF, userId.getName(), userId.getDomain());
        }

        StatusResponse.Builder responseBuilder = StatusResponse.newBuilder();

        try {

            Integer oldScenarioIndex = userCrud.getScenarioIndex(userId);

            // Attributes are rewritten only when a stored index exists and differs from the
            // requested one; a null or unchanged stored index completes the call without
            // validation or writes. For example, stored 2 and requested 3 rewrites, while stored 3
            // and requested 3 does nothing.
            if (oldScenarioIndex != null && oldScenarioIndex != newScenarioId) {

                // получение тарифа по его коду
                Tariff tariff = tariffDao.getTariff(tariffCode);

                validator.checkRadiusUserId(userId);
                // The index is checked against the tariff just loaded, which is why validation
                // comes after the lookup.
                validator.checkTariffScenarioIndex(tariff, newScenarioId);

                // сброс и замена атрибутов пользователя
                modifyUserAttributes(userId, tariff, newScenarioId);
                logger.debug("Tariff scenario index updated. " + userId + " tariff:" + tariff.getCode() +
                        " scenarioIndex:" + newScenarioId + ". Request id:" + getRequestId());
            }

            responseObserver.onNext(responseBuilder.build());
            responseObserver.onCompleted();

        } catch (Exception e) {
            logger.error("Failed to update user's tariff scenario index. Request id: " + getRequestId(), e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Replaces a user's attributes for one tariff scenario in a single UserCrud call: the four
     * named state attributes are passed for removal, and the scenario's attributes, if any, are
     * added to the user.
     */
    private void modifyUserAttributes(final UserId userId, final Tariff tariff, final int scenarioId) {

        // создание атрибутов пользователя, подлежащих удалению
        List<String> attrNames = Arrays.asList("Cyberix-User-State", "Cyberix-State-Begin-Date", "Cyberix-Traffic-Limit",
                "Cyberix-Work-Time-Limit");
        // Each removal entry carries only a name, with null for the factory's other two arguments.
        List<UserAttribute> removeAttrs = attrNames.stream()
                .map(name -> attributeFactory.createAttribute(name, null, null))
                .collect(Collectors.toList());

        // создание объекта с атрибутами пользователя на тарифе
        User user = new User(userId.getName(), userId.getDomain());

        // For a non-hotspot tariff no attributes are added, so the replacement passes a user
        // without tariff attributes alongside the removal list.
        if (tariff.isHotspot()) {
            List<TariffAttribute> scenarioAttributes = tariff.getScenarioAttributes(scenarioId);
            user.addAttributesFromTariff(scenarioAttributes);
        }

        userCrud.replaceAttributes(user, removeAttrs);
    }
}
